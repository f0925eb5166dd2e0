package sct.ht.common.bean;

/**
 * One template (or tbk-template) element of app_config.xml: title bar look and the page class it
 * opens.
 */
public class Template {
    private String className;
    private String titleBg;
    private String titleName;
    private String titleTextColor;
    private Class<?> objClass;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTitleBg(String titleBg) {
        this.titleBg = titleBg;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setObjClass(Class<?> objClass) {
        this.objClass = objClass;
    }
}
