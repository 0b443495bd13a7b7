/*
 * An AWT panel that shows one centered OK button and sizes itself from that button, with 5-pixel
 * insets on every side.
 */
package jZip;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Panel;

class FooterPanel extends Panel {
    Dimension size;
    Button okButton;

    FooterPanel() {

        setLayout(new FlowLayout());

        okButton = new Button("OK");

        add(okButton);
    }

    public Dimension getPreferredSize() {
        size = okButton.getPreferredSize();
        // Adds 20 pixels of height; the width stays the button's own.
        size.height+=20;
        return size;
    }

    public Insets getInsets() {
        return new Insets(5,5,5,5);
    }
}
