/*
 * Reads app settings from the XML asset app_config.xml, which is parsed once and cached in a
 * static document that every getter shares. Each public getter first calls createDocument, then
 * looks up elements by tag name and copies their attributes into bean objects. getAppInfo fills a
 * different set of fields depending on the numeric type attribute of the first "soft" element. The
 * template and widget getters also load the class named in each element through reflection.
 * Templates and navigation entries come in two parallel tag sets, plain and "tbk-" prefixed, each
 * with its own getter.
 */
package sct.ht.common.tool;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sct.ht.common.bean.AppInfo;
import sct.ht.common.bean.CommodityTypeConfig;
import sct.ht.common.bean.DeskNavigation;
import sct.ht.common.bean.MainWidget;
import sct.ht.common.bean.Navigation;
import sct.ht.common.bean.Template;

/**
 * 读取app配置文件
 */
public class AppConfigUtil {

    /**
     * Parsed config, loaded lazily on first use and never reset here; it stays null if loading
     * failed, and the getters then throw a NullPointerException when they query it.
     */
    private static Document appConfigDocument;

    /**
     * Loads only while the cache is empty; an IOException is printed and leaves the field null, so
     * the next getter call tries again.
     */
    private static void createDocument(Context context) {
        if (appConfigDocument == null) {
            try {
                appConfigDocument = Util.loadXml(context.getResources().getAssets()
                        .open("app_config.xml"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static AppInfo getAppInfo(Context context) {
        createDocument(context);
        AppInfo appInfo = new AppInfo();
        // Only the first soft element is used; if there is none, item(0) is null and the
        // getAttribute call throws.
        Element softNode = (Element) appConfigDocument.getElementsByTagName("soft").item(0);
        // A DOM attribute that is absent comes back as an empty string, and parseInt throws on it,
        // so the type attribute must be present and numeric.
        int type = Integer.parseInt(softNode.getAttribute("type"));
        appInfo.setType(type);
        appInfo.setId(softNode.getAttribute("id"));
        appInfo.setName(softNode.getAttribute("name"));
        appInfo.setHomeClassName(softNode.getAttribute("homeclass"));
        // The url attribute is read only for type 5.
        if(type==5){
            appInfo.setUrl(softNode.getAttribute("url"));
        }
        appInfo.setTitleBg(softNode.getAttribute("titlebg"));
        appInfo.setTitleTextColor(softNode.getAttribute("titletextcolor"));
        // True only for the exact value "1"; any other value, including an absent attribute, gives
        // false.
        appInfo.setShowTitle(softNode.getAttribute("showtitle").equals("1"));
        // Types 1, 4 and 5 share the navigation-bar layout, type 6 has its own short branch, and
        // every other number, including 2 and 3, takes the ad-settings branch.
        if (type==1||type==4||type==5) {
            appInfo.setWelcomePageType(softNode.getAttribute("welcome"));
            appInfo.setMainBg(softNode.getAttribute("bg"));
            appInfo.setWidget(softNode.getAttribute("widget"));

            if (type==4) {
                appInfo.setTbNick(softNode.getAttribute("tbnick"));
                // No default here, so a type 4 config without a numeric intervalSecond makes
                // getAppInfo throw.
                appInfo.setIntervalSecond(Integer.parseInt(softNode.getAttribute("intervalSecond")));
                appInfo.setAdBgColor(softNode.getAttribute("adbgcolor"));
                appInfo.setAdColor(softNode.getAttribute("adcolor"));
            }

            // Example: type 4 reads the first tbk-navs element, while types 1 and 5 read the first
            // navs element; either one must exist or the next line throws.
            Element navsNode = (Element) (type==4?appConfigDocument.getElementsByTagName("tbk-navs"):appConfigDocument.getElementsByTagName("navs")).item(0);
            appInfo.setBtnTextcolor(navsNode.getAttribute("textcolor"));
            appInfo.setNavBg(navsNode.getAttribute("bg"));
            // Same rule as showtitle: only "1" turns the nav text on.
            appInfo.setShowText(navsNode.getAttribute("showtext").equals("1"));
            appInfo.setBtnSelector(navsNode.getAttribute("selector"));
            appInfo.setIndexBtnIcon(navsNode.getAttribute("indexicon"));
            appInfo.setIndexBtnText(navsNode.getAttribute("indexiconname"));
        }else if (type == 6) {
            appInfo.setMainBg(softNode.getAttribute("mainbg"));
            appInfo.setVersion(softNode.getAttribute("version"));
            appInfo.setItemTitleColor(softNode.getAttribute("itemtitlecolor"));
            appInfo.setVerticalBg(softNode.getAttribute("verticalbg"));
            appInfo.setCreatetime(softNode.getAttribute("createtime"));
        } else {
            appInfo.setMainBg(softNode.getAttribute("mainbg"));
            appInfo.setVersion(softNode.getAttribute("version"));
            appInfo.setItemTitleColor(softNode.getAttribute("itemtitlecolor"));
            // adposition, adtimer, adshowtime and intervalSecond have no fallback and must all be
            // numeric, or parseInt throws.
            appInfo.setAdPosition(Integer.parseInt(softNode.getAttribute("adposition")));
            appInfo.setAdTimer(Integer.parseInt(softNode.getAttribute("adtimer")));
            appInfo.setAdShowTime(Integer.parseInt(softNode.getAttribute("adshowtime")));
            appInfo.setAppId(softNode.getAttribute("appid"));
            appInfo.setAppSec(softNode.getAttribute("appsec"));
            appInfo.setAdView(softNode.getAttribute("adView"));

            appInfo.setIntervalSecond(Integer.parseInt(softNode.getAttribute("intervalSecond")));
            appInfo.setAdBgColor(softNode.getAttribute("adbgcolor"));
            appInfo.setAdColor(softNode.getAttribute("adcolor"));
            // Unlike the integer fields above, adtrans has a default. Example: an absent adtrans
            // gives -1, and adtrans="50" gives 50.
            appInfo.setAdTrans(Integer.parseInt(softNode.getAttribute("adtrans").equals("") ? "-1" : softNode.getAttribute("adtrans")));

            // Type 2 adds a show type and vertical background, type 3 adds the reading-page
            // settings, and other types stop after the ad fields.
            if (type == 2) {
                appInfo.setShowType(Integer.parseInt(softNode.getAttribute("showtype")));
                appInfo.setVerticalBg(softNode.getAttribute("verticalbg"));
            } else if (type == 3) {
                appInfo.setReadPageBg(softNode.getAttribute("readpagebg"));
                appInfo.setFontSize(softNode.getAttribute("fontsize"));
                appInfo.setTextColor(softNode.getAttribute("textcolor"));
                appInfo.setFootFontSize(softNode.getAttribute("footfontsize"));
                appInfo.setFootTextColor(softNode.getAttribute("foottextcolor"));
                appInfo.setTurnType(softNode.getAttribute("turntype"));
                appInfo.setItemType(softNode.getAttribute("itemtype"));
            }

        }
        return appInfo;
    }

    /**
     * Makes one widget per widget element, in document order, after loading the class it names; an
     * element whose class fails to load is printed and left out, so the list can be shorter than
     * the element count.
     */
    public static List<MainWidget> getAppMainWidget(Context context) {
        createDocument(context);
        List<MainWidget> mainWidgetList = new ArrayList<MainWidget>();
        NodeList widgetNodeList = appConfigDocument.getElementsByTagName("widget");
        for (int i = 0; i < widgetNodeList.getLength(); i++) {
            Element widgetNode = (Element) widgetNodeList.item(i);
            MainWidget mainWidget = new MainWidget();
            try {
                mainWidget.setClassName(widgetNode.getAttribute("classname"));
                mainWidget.setObjClass(Class.forName(mainWidget.getClassName()));
                mainWidgetList.add(mainWidget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mainWidgetList;
    }

    /**
     * Returns the first template element whose id matches, or null when none does. If class
     * loading fails, the error is printed and the template is still returned with its four text
     * fields set but without its class object.
     */
    public static Template getAppTemplate(Context context, String id) {
        createDocument(context);
        NodeList templateNodeList = appConfigDocument.getElementsByTagName("template");
        for (int i = 0; i < templateNodeList.getLength(); i++) {
            Element templateNode = (Element) templateNodeList.item(i);
            // A null id never matches, since an attribute value is never null, so a null argument
            // returns null.
            if (templateNode.getAttribute("id").equals(id)) {
                Template template = new Template();
                try {
                    template.setClassName(templateNode.getAttribute("classname"));
                    template.setTitleBg(templateNode.getAttribute("titlebg"));
                    template.setTitleName(templateNode.getAttribute("title"));
                    template.setTitleTextColor(templateNode.getAttribute("titletextcolor"));
                    template.setObjClass(Class.forName(template.getClassName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return template;
            }
        }
        return null;
    }
    /**
     * Same lookup as getAppTemplate, but over tbk-template elements.
     */
    public static Template getTBKAppTemplate(Context context, String id) {
        createDocument(context);
        NodeList templateNodeList = appConfigDocument.getElementsByTagName("tbk-template");
        for (int i = 0; i < templateNodeList.getLength(); i++) {
            Element templateNode = (Element) templateNodeList.item(i);
            if (templateNode.getAttribute("id").equals(id)) {
                Template template = new Template();
                try {
                    template.setClassName(templateNode.getAttribute("classname"));
                    template.setTitleBg(templateNode.getAttribute("titlebg"));
                    template.setTitleName(templateNode.getAttribute("title"));
                    template.setTitleTextColor(templateNode.getAttribute("titletextcolor"));
                    template.setObjClass(Class.forName(template.getClassName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return template;
            }
        }
        return null;
    }

    /**
     * Reads only the first commoditytype element and throws if the config has none.
     */
    public static CommodityTypeConfig getCommodityTypeTitleBg(Context context) {
        createDocument(context);
        Element telNode = (Element) appConfigDocument.getElementsByTagName("commoditytype").item(0);
        CommodityTypeConfig c = new CommodityTypeConfig();
        c.setTitlebg(telNode.getAttribute("titlebg"));
        c.setTextColor(telNode.getAttribute("textcolor"));
        return c;
    }

    /**
     * Unlike getAppTemplate, a template whose class fails to load is left out of the list instead
     * of being returned without its class.
     */
    public static List<Template> getAllTemplate(Context context) {
        createDocument(context);
        List<Template> templateList = new ArrayList<Template>();
        NodeList templateNodeList = appConfigDocument.getElementsByTagName("template");
        for (int i = 0; i < templateNodeList.getLength(); i++) {
            Element templateNode = (Element) templateNodeList.item(i);
            Template template = new Template();
            try {
                template.setClassName(templateNode.getAttribute("classname"));
                template.setTitleBg(templateNode.getAttribute("titlebg"));
                template.setTitleName(templateNode.getAttribute("title"));
                template.setTitleTextColor(templateNode.getAttribute("titletextcolor"));
                template.setObjClass(Class.forName(template.getClassName()));
                templateList.add(template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return templateList;
    }
    /**
     * The tbk-template counterpart of getAllTemplate, with the same skipping of templates whose
     * class fails to load.
     */
    public static List<Template> getTBKAllTemplate(Context context) {
        createDocument(context);
        List<Template> templateList = new ArrayList<Template>();
        NodeList templateNodeList = appConfigDocument.getElementsByTagName("tbk-template");
        for (int i = 0; i < templateNodeList.getLength(); i++) {
            Element templateNode = (Element) templateNodeList.item(i);
            Template template = new Template();
            try {
                template.setClassName(templateNode.getAttribute("classname"));
                template.setTitleBg(templateNode.getAttribute("titlebg"));
                template.setTitleName(templateNode.getAttribute("title"));
                template.setTitleTextColor(templateNode.getAttribute("titletextcolor"));
                template.setObjClass(Class.forName(template.getClassName()));
                templateList.add(template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return templateList;
    }

    /**
     * Tag names are matched exactly, so only nav elements count, not navs or tbk-nav; every match
     * becomes an entry, and with no class loading here nothing is skipped.
     */
    public static List<Navigation> getAppNavs(Context context) {
        createDocument(context);
        List<Navigation> navList = new ArrayList<Navigation>();
        NodeList templateNodeList = appConfigDocument.getElementsByTagName("nav");
        for (int i = 0; i < templateNodeList.getLength(); i++) {
            Element navNode = (Element) templateNodeList.item(i);
            Navigation nav = new Navigation();
            nav.setText(navNode.getAttribute("text"));
            nav.setIcon(navNode.getAttribute("icon"));
            nav.setTemplateid(navNode.getAttribute("templateid"));
            navList.add(nav);
        }
        return navList;
    }
    /**
     * The tbk-nav counterpart of getAppNavs, built in the same way.
     */
    public static List<Navigation> getTBKAppNavs(Context context) {
        createDocument(context);
        List<Navigation> navList = new ArrayList<Navigation>();
        NodeList templateNodeList = appConfigDocument.getElementsByTagName("tbk-nav");
        for (int i = 0; i < templateNodeList.getLength(); i++) {
            Element navNode = (Element) templateNodeList.item(i);
            Navigation nav = new Navigation();
            nav.setText(navNode.getAttribute("text"));
            nav.setIcon(navNode.getAttribute("icon"));
            nav.setTemplateid(navNode.getAttribute("templateid"));
            navList.add(nav);
        }
        return navList;
    }

    /**
     * Makes one desk entry per desk element, in document order, adding a text color to the usual
     * text, icon and template id.
     */
    public static List<DeskNavigation> getAppNavsOnWelcome(Context context) {
        createDocument(context);
        List<DeskNavigation> navList = new ArrayList<DeskNavigation>();
        NodeList deskNodeList = appConfigDocument.getElementsByTagName("desk");
        for (int i = 0; i < deskNodeList.getLength(); i++) {
            Element deskNode = (Element) deskNodeList.item(i);
            DeskNavigation nav = new DeskNavigation();
            nav.setText(deskNode.getAttribute("text"));
            String iconString=deskNode.getAttribute("icon");
            nav.setIcon(iconString);
            nav.setTemplateid(deskNode.getAttribute("templateid"));
            nav.setTextColor(deskNode.getAttribute("textcolor"));
            navList.add(nav);
        }
        return navList;
    }
}
