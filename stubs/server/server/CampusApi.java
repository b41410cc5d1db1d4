package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * School life around the homework: classes and teachers, announcements, news, the notice page,
 * credit logs, daily check-in with its medals, the medal list, rankings computed from the
 * homework, the credit mall log-in and the update check.
 */
class CampusApi {

    static final int FULL_ATTENDANCE_CREDIT = 50;

    /** Announcements and news: newest first; of the same day, the one posted last. */
    static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparingInt((JsonObject o) -> J.i(o, "daysAgo")).thenComparingInt(o -> -J.i(o, "id"));

    final Store store;

    CampusApi(Store store) {
        this.store = store;
    }

    private static JsonObject clazz(JsonObject c) {
        return J.o("id", J.i(c, "id"), "info", J.s(c, "info"));
    }

    JsonObject classList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.classesOf(store.student(r))) {
            list.add(clazz(c));
        }
        return J.o("clazzList", list);
    }

    /** Joins the class of the invitation code, which hands the student the class's homework. */
    JsonObject joinClass(Request r) {
        JsonObject st = store.student(r);
        String code = r.need("invitationCode").trim();
        for (JsonObject c : store.classes.values()) {
            if (code.equalsIgnoreCase(J.s(c, "invitationCode"))) {
                if (J.ints(J.a(st, "classIds")).contains(J.i(c, "id"))) {
                    throw new ApiError(ApiError.BAD_REQUEST, "你已经在这个班级里了");
                }
                if (!st.has("classIds")) {
                    st.add("classIds", new JsonArray());
                }
                st.getAsJsonArray("classIds").add(J.i(c, "id"));
                store.assignClassHomework(st, J.i(c, "id"));
                return J.o("clazz", clazz(c));
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "邀请码无效");
    }

    JsonObject teachers(Request r) {
        store.student(r);
        return J.o("teachers", J.v(new ArrayList<>(store.teachers.values())));
    }

    private List<JsonObject> announcements() {
        List<JsonObject> list = J.objects(store.seed.getAsJsonArray("announcements"));
        list.sort(NEWEST_FIRST);
        return list;
    }

    private JsonObject announcementJson(JsonObject a) {
        return J.o("id", J.i(a, "id"), "title", J.s(a, "title"), "message", J.s(a, "message"),
                "createTime", store.startTime - J.i(a, "daysAgo") * Store.DAY);
    }

    private static JsonObject logJson(JsonObject log) {
        return J.o("message", J.s(log, "message"), "credit", J.i(log, "credit"), "createTime", J.l(log, "createTime"));
    }

    private List<JsonObject> logsNewestFirst(int studentId) {
        List<JsonObject> list = new ArrayList<>(store.logs(studentId));
        list.sort(Comparator.comparingLong((JsonObject l) -> J.l(l, "createTime")).reversed());
        return list;
    }

    /** A page of announcements, which are read from then on. */
    JsonObject announcementList(Request r) {
        JsonObject st = store.student(r);
        List<JsonObject> all = announcements();
        JsonArray list = new JsonArray();
        for (JsonObject a : J.page(all, r.i("pageNumber"), r.i("pageSize"))) {
            store.readAnnouncements.computeIfAbsent(J.i(st, "id"), k -> new HashSet<>()).add(J.i(a, "id"));
            list.add(announcementJson(a));
        }
        return J.o("organizationAnnouncements", list, "totalCount", all.size());
    }

    /** A page of credit changes, which are read from then on. */
    JsonObject creditLogs(Request r) {
        JsonObject st = store.student(r);
        List<JsonObject> all = logsNewestFirst(J.i(st, "id"));
        JsonArray list = new JsonArray();
        for (JsonObject log : J.page(all, r.i("pageNumber"), r.i("pageSize"))) {
            log.addProperty("read", true);
            list.add(logJson(log));
        }
        return J.o("studentCreditLogs", list, "totalCount", all.size());
    }

    JsonObject noticeHome(Request r) {
        JsonObject st = store.student(r);
        int id = J.i(st, "id");
        List<JsonObject> announcements = announcements();
        int unreadAnnouncements = 0;
        for (JsonObject a : announcements) {
            if (!store.readAnnouncements.getOrDefault(id, new HashSet<>()).contains(J.i(a, "id"))) {
                unreadAnnouncements++;
            }
        }
        List<JsonObject> logs = logsNewestFirst(id);
        int unreadLogs = 0;
        for (JsonObject log : logs) {
            unreadLogs += J.b(log, "read") ? 0 : 1;
        }
        return J.o("organizationAnnouncement", announcements.isEmpty() ? null : announcementJson(announcements.get(0)),
                "unreadAnnouncementCount", unreadAnnouncements,
                "studentCreditLog", logs.isEmpty() ? null : logJson(logs.get(0)), "unreadStudentCreditLogCount", unreadLogs);
    }

    JsonObject news(Request r) {
        store.student(r);
        List<JsonObject> all = J.objects(store.seed.getAsJsonArray("news"));
        all.sort(NEWEST_FIRST);
        JsonArray list = new JsonArray();
        for (JsonObject n : J.page(all, r.i("pageNumber"), r.i("pageSize"))) {
            list.add(J.o("id", J.i(n, "id"), "title", J.s(n, "title"), "imgUrl", J.s(n, "imgUrl"),
                    "webUrl", "page/news/" + J.i(n, "id"), "createTime", store.startTime - J.i(n, "daysAgo") * Store.DAY));
        }
        return J.o("newsList", list, "totalCount", all.size());
    }

    // ---------------------------------------------------------------- check-in

    /** Days checked in one after another up to (not including) the given day. */
    private int streakBefore(int studentId, LocalDate day) {
        int streak = 0;
        for (LocalDate d = day.minusDays(1); store.checkedIn(studentId, d); d = d.minusDays(1)) {
            streak++;
        }
        return streak;
    }

    /** A check-in earns 1 credit plus 1 for each day in a row before it, at most 5. */
    private int creditFor(int studentId, LocalDate day) {
        return Math.min(5, 1 + streakBefore(studentId, day));
    }

    private JsonObject medalOfDay(int day) {
        for (JsonObject m : store.medals.values()) {
            if (J.i(m, "checkinDay") == day) {
                return m;
            }
        }
        return null;
    }

    /** This month's calendar (month 1 to 12). */
    JsonObject checkinInfo(Request r) {
        JsonObject st = store.student(r);
        int id = J.i(st, "id");
        LocalDate today = LocalDate.now();
        JsonArray days = new JsonArray();
        int checkedDays = 0;
        for (int day = 1; day <= today.lengthOfMonth(); day++) {
            boolean checked = store.checkedIn(id, today.withDayOfMonth(day));
            checkedDays += checked ? 1 : 0;
            JsonObject medal = medalOfDay(day);
            days.add(J.o("dataType", 0, "day", day, "isCheckin", checked,
                    "medal", medal == null ? null : store.medalJson(medal, held(id).contains(J.i(medal, "id")))));
        }
        boolean todayChecked = store.checkedIn(id, today);
        int todayCredit = creditFor(id, today);
        return J.o("checkinInfoList", days, "year", today.getYear(), "month", today.getMonthValue(), "day", today.getDayOfMonth(),
                "todayCheckinCredit", todayCredit, "tomorrowCheckinCredit", Math.min(5, todayCredit + 1),
                "monthlyCheckinDays", checkedDays, "monthlyFullAttendanceCredit", FULL_ATTENDANCE_CREDIT,
                "todayIsCheckin", todayChecked);
    }

    private Set<Integer> held(int studentId) {
        return store.medalsHeld.computeIfAbsent(studentId, k -> new HashSet<>());
    }

    /** Once a day; a medal day gives its medal, a month without a gap the full-attendance credit. */
    JsonObject checkin(Request r) {
        JsonObject st = store.student(r);
        int id = J.i(st, "id");
        LocalDate today = LocalDate.now();
        if (store.checkedIn(id, today)) {
            throw new ApiError(ApiError.BAD_REQUEST, "今天已经打过卡了");
        }
        int credit = creditFor(id, today);
        store.checkins.computeIfAbsent(id, k -> new HashSet<>()).add(today);
        store.addCredit(st, credit, "每日打卡");
        JsonObject medal = medalOfDay(today.getDayOfMonth());
        if (medal != null) {
            store.award(st, medal);
        }
        boolean full = today.getDayOfMonth() == today.lengthOfMonth();
        for (int day = 1; full && day <= today.lengthOfMonth(); day++) {
            full = store.checkedIn(id, today.withDayOfMonth(day));
        }
        if (full) {
            store.addCredit(st, FULL_ATTENDANCE_CREDIT, "本月全勤");
        }
        return J.o("isFullAttendance", full, "credit", credit, "fullAttendanceCredit", FULL_ATTENDANCE_CREDIT);
    }

    JsonObject medals(Request r) {
        JsonObject st = store.student(r);
        Set<Integer> held = held(J.i(st, "id"));
        List<JsonObject> all = new ArrayList<>(store.medals.values());
        JsonArray list = new JsonArray();
        for (JsonObject m : J.page(all, r.i("pageNumber"), r.i("pageSize"))) {
            list.add(store.medalJson(m, held.contains(J.i(m, "id"))));
        }
        return J.o("unlockCount", held.size(), "totalCount", all.size(), "medalList", list);
    }

    // ---------------------------------------------------------------- rankings

    /**
     * Scope 1 ranks the student's class, any other scope the whole school. Order 1 ranks by
     * homework score, 2 by time spent answering, 3 by likes, 4 by medal credit; the first two have
     * this week's list besides the overall one.
     */
    JsonObject rankings(Request r) {
        JsonObject st = store.student(r);
        int scope = r.i("scope");
        int order = r.i("order");
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject other : store.students.values()) {
            boolean sameClass = false;
            for (int c : J.ints(J.a(other, "classIds"))) {
                sameClass |= J.ints(J.a(st, "classIds")).contains(c);
            }
            // The school's students are those in one of its classes.
            if (scope == 1 ? sameClass : !J.ints(J.a(other, "classIds")).isEmpty()) {
                students.add(other);
            }
        }
        JsonArray lists = new JsonArray();
        if (order == 1 || order == 2) {
            lists.add(ranking("本周", students, order, System.currentTimeMillis() - 7 * Store.DAY));
        }
        lists.add(ranking("总榜", students, order, 0));
        return J.o("rankingLists", lists);
    }

    private JsonObject ranking(String title, List<JsonObject> students, int order, long since) {
        List<JsonObject> briefs = new ArrayList<>();
        for (JsonObject st : students) {
            int id = J.i(st, "id");
            briefs.add(J.o("id", id, "name", J.s(st, "name"), "portraitUrl", Store.portraitUrl(st),
                    "likeCount", J.i(st, "likeCount"), "medalCredit", store.medalCredit(id), "score", store.totalScore(id, since),
                    "answerLength", store.answerLength(id, since), "profileWebUrl", "page/student/" + id));
        }
        String key = new String[]{"", "score", "answerLength", "likeCount", "medalCredit"}[Math.max(0, Math.min(4, order))];
        if (!key.isEmpty()) {
            briefs.sort(Comparator.comparingLong((JsonObject b) -> J.l(b, key)).reversed());
        }
        for (int k = 0; k < briefs.size(); k++) {
            briefs.get(k).addProperty("nativeRankOrder", k + 1);
        }
        return J.o("title", title, "studentList", J.v(briefs));
    }

    // ---------------------------------------------------------------- mall and update

    /** A signed link into the credit mall page, logged in as the student. */
    JsonObject duibaLogin(Request r) {
        JsonObject st = store.student(r);
        String query = "uid=" + J.i(st, "id") + "&credits=" + J.i(st, "credit") + "&timestamp=" + System.currentTimeMillis();
        return J.o("url", "duiba/mall?" + query + "&sign=" + Store.md5(query + J.s(store.seed, "captchaSignKey")));
    }

    JsonObject updateCheck(Request r) {
        JsonObject latest = store.seed.getAsJsonObject("latestVersion");
        boolean newer = J.s(store.seed, "appId").equals(r.s("applicationId")) && r.i("versionCode") < J.i(latest, "versionCode");
        return J.o("hasUpdate", newer, "updateDetail", newer ? J.s(latest, "updateDetail") : null,
                "downloadAddress", newer ? "media/student-" + J.s(latest, "versionName") + ".apk" : null);
    }
}
