package com.app.db;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

public class DbUtil {

    /**
     * One Sticker row for each sticker of the layer: its image name, rotation, scale and position.
     */
    public static void saveStickerState(String fileName, StickerView view, String type, int random) {
        for (Sticker sticker : view.getStickers()) {
            DbHelper.db.execSQL("insert into Sticker values (?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{fileName, type,
                    ((DrawableSticker) sticker).getImageName(), random, sticker.getRotation(), sticker.getScale(), sticker.getX(), sticker.getY()});
        }
    }
}
