package sct.ht.common.bean;

/**
 * One widget element of app_config.xml: its class name and the class loaded from it.
 */
public class MainWidget {
    private String className;
    private Class<?> objClass;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setObjClass(Class<?> objClass) {
        this.objClass = objClass;
    }
}
