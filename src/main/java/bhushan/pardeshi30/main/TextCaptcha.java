/*
 * Creates a captcha whose answer is a run of random letters from A to Z in both cases, then draws
 * those letters on a bitmap of the given size. The constructor sets width, height and length
 * before calling createImage, because the layout uses all three.
 */
package bhushan.pardeshi30.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

/**
 * @class_name : TextCaptcha
 * @desc : a Captcha whose answer is a run of random letters, drawn on its image in unique colours
 */
public class TextCaptcha extends Captcha {

    public enum TextOptions {
        LETTERS_ONLY
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private final int length;

    public TextCaptcha(int width, int height, int length, TextOptions options) {
        setWidth(width);
        setHeight(height);
        this.length = length;
        Random random = new Random();
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < length; i++) {
            letters.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        answer = letters.toString();
        image = createImage();
    }

    @Override
    protected Bitmap createImage() {
        // Resets usedColors before the background and each letter take their colour from
        // nextUniqueColor.
        usedColors = new ArrayList();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(nextUniqueColor());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        // The letters sit in equal slots of width/(length+1). With width 300 and 5 letters, step
        // is 50, so the letters start at x 25, 75, 125, 175 and 225. The text is 60% of the height
        // tall, on a baseline at 70%.
        int step = getWidth() / (length + 1);
        x = step / 2;
        y = (int) (height * 0.7f);
        for (int i = 0; i < length; i++) {
            paint.setColor(nextUniqueColor());
            canvas.drawText(String.valueOf(answer.charAt(i)), x, y, paint);
            x += step;
        }
        return bitmap;
    }
}
