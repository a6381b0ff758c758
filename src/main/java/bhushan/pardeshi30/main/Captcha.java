package bhushan.pardeshi30.main;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;
import java.util.Random;

public abstract class Captcha {
    /**
     * The image of the Captcha
     */
    protected Bitmap image;
    /**
     * The answer to the Captcha
     */
    protected String answer= "";
    /** Contains a List of all Color's that has been used for
     * painting this Captcha. This list helps nextUniqueColor() to decide
     * if a Color has already been used and thus shouldn't be returned again.
     */
    protected static List usedColors;
    /**
     * Height and width of the Captcha.
     */
    private int width;
    protected int height;
    /**
     * x and y coordinates of where to plot the next character
     * (of the distorted text) onto the image.
     */
    protected int x=0, y=0;

    /**
     * Checks if the provided answer is correct.
     *
     * @param answer
     *            The answer to check
     * @return true if the answer is correct
     */
    public boolean isAnswerCorrect(String answer) {
        // The comparison is exact and case-sensitive. The argument must not be null, because
        // equals is called on it. With no answer set, only "" matches.
        return answer.equals(this.answer);
    }

    /**
     * Returns a unique color from the colors available. Unique means that the
     * same color is never returned more than once in a single Captcha. This
     * method is used by the Captcha to assign a random color to the text and
     * the background, thus making the Captcha harder to distinguish.
     *
     * @return The color
     */
    public static int nextUniqueColor() {
        int next = -1;
        int number = 0;
        Random ran = new Random();

        // Indices 0 to 8 map to nine colors. usedColors is static, so it is shared by every
        // Captcha and must be non-null. It must be cleared before it holds all nine, or this loop
        // never ends.
        do { //finds a color in the table that hasn't yet been used
            number = ran.nextInt(9);
        }
        while (usedColors.contains(number));

        // Recording the index keeps each color from being returned twice until usedColors is
        // cleared.
        usedColors.add(number); //add it to the used ones
        //return that color
        switch (number) {
            case 0:
                return Color.BLACK;
            case 1:
                return Color.BLUE;
            case 2:
                return Color.CYAN;
            case 3:
                return Color.DKGRAY;
            case 4:
                return Color.GRAY;
            case 5:
                return Color.GREEN;
            case 6:
                return Color.MAGENTA;
            case 7:
                return Color.RED;
            case 8:
                return Color.YELLOW;
            default:
                break;
        }
        return next;
    }

    /**
     * Sets the width of the image, falling back to 300 when out of range
     */
    public void setWidth(int width) {
        // Widths 1 to 9999 are kept. Anything else, such as 0 or 10000, becomes 300.
        if(width<=0||width>=10000)
            this.width = 300;
        else
            this.width = width;
    }

    /**
     * Sets the height of the image, falling back to 100 when out of range
     */
    public void setHeight(int height) {
        // Heights 1 to 9999 are kept. Anything else, such as -5, becomes 100.
        if(height<=0||height>=10000)
            this.height = 100;
        else
            this.height = height;
    }

    /**
     * Gets the width of the image
     */
    public int getWidth() {
        return width;
    }

    /**
     * Gets the height of the image
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the image of this Captcha.
     *
     * @return The image
     */
    public Bitmap getImage() {
        return image;
    }

    /**
     * Prepares this Captcha for usage.
     */
    protected abstract Bitmap createImage();
}
