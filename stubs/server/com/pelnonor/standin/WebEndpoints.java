// Part of the stand-in backend (see StandInServer): the web pages the app's WebViews load. The student pages are one
// single-page app under /h5/ (config "stu_vue_url" = <base>/h5/#/, the page name follows the '#', so the server sees
// "/h5/" for every page); /h5/page serves any other page by name (banner and message links). Plain HTML: WebViews
// run no script under Robolectric, a run plays the page's part itself.
package com.pelnonor.standin;

public class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("GET", "/h5/", request -> new StandInServer.Html(page(request, "app")));
        s.route("GET", "/h5/page", request -> new StandInServer.Html(page(request, request.param("name"))));
    }

    /** The web pages' base, as config "stu_vue_url" hands it out. */
    public static String vueUrl(StandInServer s) {
        return s.baseUrl() + "/h5/#/";
    }

    private static String page(Request request, String name) {
        String user = request.userId();
        String platform = request.param("platform");
        String version = request.param("appVersion");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(name) + "</title></head><body>\n"
                + "<h1 id=\"page\"></h1>\n"
                + "<p id=\"user\">" + (user == null ? "not signed in" : "user " + escape(user)) + "</p>\n"
                + "<p id=\"client\">" + escape(platform == null ? "" : platform) + " " + escape(version == null ? "" : version) + "</p>\n"
                + "<p><a href=\"panda://closeViewRequest\">close</a></p>\n"
                + "<script>document.getElementById('page').textContent = location.hash.substring(2) || '"
                + escape(name) + "';</script>\n"
                + "</body></html>\n";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
