package sct.ht.common.bean;

/**
 * One nav (or tbk-nav) button of app_config.xml: text, icon and the id of the template it opens.
 */
public class Navigation {
    private String text;
    private String icon;
    private String templateid;

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }
}
