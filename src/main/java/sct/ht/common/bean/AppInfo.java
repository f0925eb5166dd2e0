/*
 * A mutable holder for app settings that callers fill one field at a time through its setters.
 * Each setter stores its argument as is, with no check, trimming or conversion, so a null, empty
 * or malformed value stays in the field. Colours, sizes and times that arrive as text remain
 * strings. The int and boolean fields start at 0 and false until set.
 */
package sct.ht.common.bean;

/**
 * Settings of the soft element of app_config.xml. Which of them are filled depends on type; see
 * AppConfigUtil.getAppInfo.
 */
public class AppInfo {
    /**
     * Starts at 0, and a never-set value reads the same as an explicit 0, so 0 cannot tell a
     * missing type from a given one.
     */
    private int type;
    private String id;
    private String name;
    private String homeClassName;
    private String url;
    private String titleBg;
    private String titleTextColor;
    /**
     * Stays false unless setShowTitle(true) is called; the same holds for showText.
     */
    private boolean showTitle;
    private String welcomePageType;
    private String mainBg;
    private String widget;
    private String tbNick;
    /**
     * A plain int with no bound: a negative or zero value is stored unchanged.
     */
    private int intervalSecond;
    private String adBgColor;
    private String adColor;
    private String btnTextcolor;
    private String navBg;
    private boolean showText;
    private String btnSelector;
    private String indexBtnIcon;
    private String indexBtnText;
    private String version;
    private String itemTitleColor;
    private String verticalBg;
    /**
     * Kept as text with no date parsing here, so any format passes through.
     */
    private String createtime;
    /**
     * These ints follow the rule of the other int fields: unset means 0, and no range is enforced.
     */
    private int adPosition;
    private int adTimer;
    private int adShowTime;
    private String appId;
    private String appSec;
    private String adView;
    private int adTrans;
    private int showType;
    private String readPageBg;
    /**
     * Sizes are strings, not numbers, so a value such as 16 or 16sp is stored exactly as written
     * and must be parsed by whoever reads it.
     */
    private String fontSize;
    private String textColor;
    private String footFontSize;
    private String footTextColor;
    private String turnType;
    private String itemType;

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHomeClassName(String homeClassName) {
        this.homeClassName = homeClassName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleBg(String titleBg) {
        this.titleBg = titleBg;
    }

    /**
     * Accepts any string, including null. A colour is not parsed or checked here, so a bad value
     * only shows up when the field is used.
     */
    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setWelcomePageType(String welcomePageType) {
        this.welcomePageType = welcomePageType;
    }

    public void setMainBg(String mainBg) {
        this.mainBg = mainBg;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public void setTbNick(String tbNick) {
        this.tbNick = tbNick;
    }

    public void setIntervalSecond(int intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    public void setAdBgColor(String adBgColor) {
        this.adBgColor = adBgColor;
    }

    public void setAdColor(String adColor) {
        this.adColor = adColor;
    }

    public void setBtnTextcolor(String btnTextcolor) {
        this.btnTextcolor = btnTextcolor;
    }

    public void setNavBg(String navBg) {
        this.navBg = navBg;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public void setBtnSelector(String btnSelector) {
        this.btnSelector = btnSelector;
    }

    public void setIndexBtnIcon(String indexBtnIcon) {
        this.indexBtnIcon = indexBtnIcon;
    }

    public void setIndexBtnText(String indexBtnText) {
        this.indexBtnText = indexBtnText;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setItemTitleColor(String itemTitleColor) {
        this.itemTitleColor = itemTitleColor;
    }

    public void setVerticalBg(String verticalBg) {
        this.verticalBg = verticalBg;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdTimer(int adTimer) {
        this.adTimer = adTimer;
    }

    public void setAdShowTime(int adShowTime) {
        this.adShowTime = adShowTime;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Stored verbatim like every other string field, with no trimming or encoding.
     */
    public void setAppSec(String appSec) {
        this.appSec = appSec;
    }

    public void setAdView(String adView) {
        this.adView = adView;
    }

    public void setAdTrans(int adTrans) {
        this.adTrans = adTrans;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setReadPageBg(String readPageBg) {
        this.readPageBg = readPageBg;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setFootFontSize(String footFontSize) {
        this.footFontSize = footFontSize;
    }

    public void setFootTextColor(String footTextColor) {
        this.footTextColor = footTextColor;
    }

    public void setTurnType(String turnType) {
        this.turnType = turnType;
    }

    public void setItemType(String itemType) {
        // No setter reads or changes another field, so they may be called in any order and a later
        // call simply overwrites the earlier value.
        this.itemType = itemType;
    }
}
