/*
 * Lets the user type a caption and passes it back to the caller as a TextSticker through a static
 * field rather than the result Intent. Done with empty text finishes without setting a result. The
 * caller then sees the default RESULT_CANCELED, and the field keeps any earlier sticker.
 */
package com.evlalor.creator.for_whatsapp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.xiaopo.flying.sticker.TextSticker;

public class TextActivity extends AppCompatActivity {

    /**
     * The sticker made by the last Done with text. The editor reads it on RESULT_OK.
     */
    public static TextSticker textSticker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText editText = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                // Only non-empty text makes a sticker and reports RESULT_OK.
                if (!text.isEmpty()) {
                    textSticker = new TextSticker(getApplicationContext(), text);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }
}
