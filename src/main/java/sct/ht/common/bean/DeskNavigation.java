package sct.ht.common.bean;

/**
 * One desk button of the welcome page in app_config.xml: text, icon, text colour and the id of the
 * template it opens.
 */
public class DeskNavigation {
    private String text;
    private String icon;
    private String templateid;
    private String textColor;

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
