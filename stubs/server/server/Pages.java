package server;

import com.google.gson.JsonObject;

/**
 * The web pages the data links to (news, a homework, a student, an evaluation result, a lesson,
 * the school) and the credit mall, as plain HTML made from the stored data.
 */
class Pages {

    final Store store;

    Pages(Store store) {
        this.store = store;
    }

    /** The page at "page/kind/id", or null when there is none. */
    String page(String kind, int id) {
        switch (kind) {
            case "news":
                for (JsonObject n : J.objects(store.seed.getAsJsonArray("news"))) {
                    if (J.i(n, "id") == id) {
                        return html(J.s(n, "title"), J.s(n, "content"));
                    }
                }
                return null;
            case "hw": {
                JsonObject sh = store.studentHw.get(id);
                if (sh == null) {
                    return null;
                }
                JsonObject st = store.students.get(J.i(sh, "studentId"));
                return html(J.s(store.homework.get(J.i(sh, "homeworkId")), "title"),
                        escape(J.s(st, "name")) + " · 得分 " + Store.scoreOf(sh) + (J.has(sh, "comment") ? "<p>" + escape(J.s(sh, "comment")) : ""));
            }
            case "student": {
                JsonObject st = store.students.get(id);
                return st == null ? null : html(J.s(st, "name"), "累计作业得分 " + store.totalScore(id, 0) + "，获赞 " + J.i(st, "likeCount"));
            }
            case "eval": {
                JsonObject se = store.studentEvals.get(id);
                return se == null ? null : html(J.s(store.seed.getAsJsonObject("evaluation"), "title"),
                        "得分 " + J.i(se, "score") + " / 100，等级 " + J.i(se, "level") + "<p>" + escape(J.s(se, "comment")));
            }
            case "lesson": {
                JsonObject lesson = store.lessons.get(id);
                return lesson == null ? null : html(J.s(lesson, "info"),
                        escape(J.s(store.books.get(store.lessonBook.get(id)), "brief")));
            }
            case "org": {
                // The school's page: its number to call and its news.
                JsonObject org = store.seed.getAsJsonObject("organization");
                StringBuilder news = new StringBuilder();
                for (JsonObject n : J.objects(store.seed.getAsJsonArray("news"))) {
                    news.append("<li><a href=\"../news/").append(J.i(n, "id")).append("\">").append(escape(J.s(n, "title"))).append("</a></li>");
                }
                String phone = escape(J.s(org, "contactMobile"));
                return html(J.s(org, "name"), escape(J.s(org, "address")) + "<p><a href=\"tel:" + phone + "\">" + phone + "</a><ul>" + news + "</ul>");
            }
            default:
                return null;
        }
    }

    /**
     * The mall, opened by a link from the credit mall log-in whose signature must match. It shows
     * the student's credit as it is now, and a link ending in "/refresh" by which the page asks
     * the app to load it again (the app's mall screen answers such links itself).
     */
    String mall(Request r) {
        String query = "uid=" + r.s("uid") + "&credits=" + r.s("credits") + "&timestamp=" + r.s("timestamp");
        if (!Store.md5(query + J.s(store.seed, "captchaSignKey")).equals(r.s("sign"))) {
            throw new ApiError(403, "签名错误");
        }
        JsonObject st = store.students.get(Integer.valueOf(r.s("uid")));
        return html("积分商城", escape(J.s(st, "name")) + "，你有 " + J.i(st, "credit") + " 积分"
                + "<p><a href=\"refresh\">刷新积分</a>");
    }

    /** The credit rules, as the check-in and the medals count credit. */
    String rules(Request r) {
        StringBuilder medals = new StringBuilder();
        for (JsonObject m : store.medals.values()) {
            medals.append("<li>").append(escape(J.s(m, "name"))).append("：").append(escape(J.s(m, "tip")))
                    .append("，").append(J.i(m, "credit")).append(" 积分</li>");
        }
        return html("积分规则", "每日签到得 1 积分，此前每连续签到一天多得 1 积分，最多 5 积分；本月每天签到，月末再得 "
                + CampusApi.FULL_ATTENDANCE_CREDIT + " 积分。<ul>" + medals + "</ul>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + body + "</p></body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
