package sct.ht.common.bean;

/**
 * Title bar colours of the commoditytype element of app_config.xml.
 */
public class CommodityTypeConfig {
    private String titlebg;
    private String textColor;

    public void setTitlebg(String titlebg) {
        this.titlebg = titlebg;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
