package com.calritra.yuqiling.buletooth.entity;

/**
 * Holds two strings, a label and a hint. The fields are package-private, so other classes in this
 * package can also read and write them directly.
 */
public class NamePair{
    String label;
    String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
