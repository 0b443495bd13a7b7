/*
 * A text area whose preferred and minimum size is the screen size, capped at 640 by 480.
 */
package jZip;

import java.awt.Dimension;
import java.awt.TextArea;
import java.awt.Toolkit;

class TextManager extends TextArea {

    TextManager(String text, int rows, int columns, int scrollbars){
        super(text, rows, columns, scrollbars);
    }

    public Dimension getPreferredSize() {
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

        // A 1920x1080 screen yields 640x480, while a smaller screen keeps its own width or height.
        if (size.width > 640) size.width = 640;
        if (size.height > 480) size.height = 480;

        return size;
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
