/*
 * Contract for a selectable option that exposes display text, a value and a mutable selected flag.
 */
package com.bribeno.coach.bean;

public interface IChoiceData {
    String getText();
    String getValue();
    boolean isSelected();
    void setSelected(boolean selected);
}
