/*
 * Plain mutable holder for one catalog entry, filled through setters. Nothing validates the
 * fields, so each getter returns null until its setter has run.
 */
package rd.whatsappwebscan.model;

/**
 * One app of the catalog: its name, image and store link.
 */
public class AppInfo {
    private String appName;
    private String appImgUrl;
    private String appPlayUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImgUrl() {
        return appImgUrl;
    }

    public void setAppImgUrl(String appImgUrl) {
        this.appImgUrl = appImgUrl;
    }

    public String getAppPlayUrl() {
        return appPlayUrl;
    }

    public void setAppPlayUrl(String appPlayUrl) {
        this.appPlayUrl = appPlayUrl;
    }
}
