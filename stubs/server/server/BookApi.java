package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Books: the book home page, lists by tag, subtag filters and the province's subtags, a book's
 * lessons (locked books open with a consume code), and a lesson as homework in a type and mode.
 */
class BookApi {

    final Store store;

    BookApi(Store store) {
        this.store = store;
    }

    JsonObject bookJson(JsonObject book, boolean lessons, boolean topics) {
        int id = J.i(book, "id");
        boolean orgBook = false;
        for (JsonObject c : store.classes.values()) {
            orgBook |= J.ints(J.a(c, "bookIds")).contains(id);
        }
        JsonObject o = J.o("id", id, "type", J.i(book, "type"), "info", J.s(book, "info"), "brief", J.s(book, "brief"),
                "coverUrl", J.s(book, "coverUrl"), "coverPortraitUrl", J.s(book, "coverUrl"),
                "coverLandscapeUrl", J.s(book, "coverUrl"), "studyCount", J.i(book, "studyCount"), "status", 1,
                "createTime", store.startTime, "isOrgBook", orgBook, "organizationId", 1);
        if (lessons) {
            JsonArray list = new JsonArray();
            for (JsonObject lesson : J.objects(J.a(book, "lessons"))) {
                JsonObject l = J.o("id", J.i(lesson, "id"), "info", J.s(lesson, "info"),
                        "imgLandscapeUrl", J.s(lesson, "imgLandscapeUrl"));
                if (topics) {
                    JsonArray t = new JsonArray();
                    int idx = 0;
                    for (JsonObject topic : J.objects(J.a(lesson, "topics"))) {
                        t.add(store.topicJson(topic, idx++, J.i(lesson, "id"), null, null, null));
                    }
                    l.add("topics", t);
                }
                list.add(l);
            }
            o.add("lessons", list);
        }
        return o;
    }

    private JsonArray books(List<Integer> ids) {
        JsonArray list = new JsonArray();
        for (int id : ids) {
            list.add(bookJson(store.books.get(id), false, false));
        }
        return list;
    }

    private JsonObject page(List<Integer> ids, Request r) {
        return J.o("books", books(J.page(ids, r.i("pageNumber"), r.i("pageSize"))), "totalCount", ids.size());
    }

    /** Type 4 is the student's class books; other tags list their own books. */
    private List<Integer> tagBooks(JsonObject tag, JsonObject st) {
        if (J.i(tag, "type") != 4) {
            return J.ints(J.a(tag, "bookIds"));
        }
        Set<Integer> ids = new java.util.LinkedHashSet<>();
        for (JsonObject c : store.classesOf(st)) {
            ids.addAll(J.ints(J.a(c, "bookIds")));
        }
        return new ArrayList<>(ids);
    }

    JsonObject home(Request r) {
        JsonObject st = store.student(r);
        JsonArray tags = new JsonArray();
        for (JsonObject tag : J.objects(store.seed.getAsJsonArray("tags"))) {
            tags.add(J.o("id", J.i(tag, "id"), "name", J.s(tag, "name"), "type", J.i(tag, "type"),
                    "iconUrl", J.s(tag, "iconUrl"), "books", books(tagBooks(tag, st))));
        }
        return J.o("bookTags", tags, "focusPictureList", store.seed.get("focusPictures"));
    }

    JsonObject list(Request r) {
        JsonObject st = store.student(r);
        Integer tagId = r.optInt("tagId");
        return page(tagId == null ? new ArrayList<>(store.books.keySet()) : tagBooks(store.tag(tagId), st), r);
    }

    JsonObject classBooks(Request r) {
        JsonObject st = store.student(r);
        Integer classId = r.optInt("classId");
        for (JsonObject c : store.classesOf(st)) {
            if (classId == null || J.i(c, "id") == classId) {
                return page(J.ints(J.a(c, "bookIds")), r);
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "你不在这个班级里");
    }

    JsonObject subtags(Request r) {
        store.student(r);
        return J.o("tags", subtagList(J.objects(J.a(store.tag(r.i("tagId")), "subtags")), null));
    }

    private JsonArray subtagList(List<JsonObject> subtags, String province) {
        JsonArray list = new JsonArray();
        for (JsonObject s : subtags) {
            if (province == null || province.equals(J.s(s, "province"))) {
                list.add(J.o("id", J.i(s, "id"), "name", J.s(s, "name"), "type", 0));
            }
        }
        return list;
    }

    /** Books of the tag that are in every chosen subtag. */
    JsonObject search(Request r) {
        JsonObject st = store.student(r);
        JsonObject tag = store.tag(r.i("tagId"));
        List<Integer> ids = tagBooks(tag, st);
        for (String subtagId : r.all("subtagIds")) {
            for (JsonObject s : J.objects(J.a(tag, "subtags"))) {
                if (String.valueOf(J.i(s, "id")).equals(subtagId)) {
                    ids.retainAll(J.ints(J.a(s, "bookIds")));
                }
            }
        }
        return page(ids, r);
    }

    /** The subtags of the province nearest to the student's position. */
    JsonObject provinceTags(Request r) {
        store.student(r);
        double lat = r.optDouble("lat");
        double lng = r.optDouble("lng");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject tag : J.objects(store.seed.getAsJsonArray("tags"))) {
            all.addAll(J.objects(J.a(tag, "subtags")));
        }
        JsonObject nearest = null;
        for (JsonObject s : all) {
            if (nearest == null || distance(s, lat, lng) < distance(nearest, lat, lng)) {
                nearest = s;
            }
        }
        return J.o("tags", subtagList(all, nearest == null ? null : J.s(nearest, "province")));
    }

    private static double distance(JsonObject s, double lat, double lng) {
        return Math.hypot(J.d(s, "lat") - lat, J.d(s, "lng") - lng);
    }

    JsonObject info(Request r) {
        JsonObject st = store.student(r);
        JsonObject book = store.books.get(r.i("bookId"));
        if (book == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "绘本不存在");
        }
        if (J.has(book, "consumeCodes")
                && !store.unlockedBooks.getOrDefault(J.i(st, "id"), new HashSet<>()).contains(J.i(book, "id"))) {
            throw new ApiError(ApiError.BOOK_LOCKED, "该绘本需要激活码");
        }
        book.addProperty("studyCount", J.i(book, "studyCount") + 1);
        return J.o("book", bookJson(book, true, "true".equals(r.s("hasTopic"))));
    }

    /** Each consume code opens its book once. */
    JsonObject consumeCode(Request r) {
        JsonObject st = store.student(r);
        JsonObject book = store.books.get(r.i("bookId"));
        String code = r.need("consumeCode").trim();
        if (book == null || !J.a(book, "consumeCodes").contains(J.v(code)) || store.usedConsumeCodes.contains(code)) {
            throw new ApiError(ApiError.WRONG_CONSUME_CODE, "激活码无效或已被使用");
        }
        store.usedConsumeCodes.add(code);
        store.unlockedBooks.computeIfAbsent(J.i(st, "id"), k -> new HashSet<>()).add(J.i(book, "id"));
        return new JsonObject();
    }

    private JsonObject lesson(Request r) {
        JsonObject lesson = store.lessons.get(r.i("lessonId"));
        if (lesson == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "课程不存在");
        }
        return lesson;
    }

    /**
     * The lesson's own homework type: a custom web page (topic type 12) and a song on audio (topic
     * type 5) go by their topics, other lessons by their book's type.
     */
    private int hwType(JsonObject lesson) {
        for (JsonObject topic : J.objects(J.a(lesson, "topics"))) {
            if (J.i(topic, "type") == 12) {
                return 12;
            } else if (J.i(topic, "type") == 5) {
                return 8;
            }
        }
        return Store.BOOK_HW_TYPE[J.i(store.books.get(store.lessonBook.get(J.i(lesson, "id"))), "type")];
    }

    /** The four modes of the lesson's homework type; a lesson stored with a readType is viewed (mode 1) in that type. */
    JsonObject typeAndModes(Request r) {
        store.student(r);
        JsonObject lesson = lesson(r);
        JsonArray list = new JsonArray();
        for (int mode = 1; mode <= 4; mode++) {
            int type = mode == 1 && J.has(lesson, "readType") ? J.i(lesson, "readType") : hwType(lesson);
            list.add(store.typeAndMode(type, mode));
        }
        return J.o("hwTypeAndModeList", list);
    }

    /**
     * The lesson (or one topic of it) as homework of its own type, whichever type it is viewed in;
     * its checksum changes with its content.
     */
    JsonObject lessonInfo(Request r) {
        store.student(r);
        JsonObject lesson = lesson(r);
        int mode = r.i("mode");
        if (mode < 1 || mode > 4) {
            throw new ApiError(ApiError.BAD_REQUEST, "模式不存在");
        }
        Integer topicId = r.optInt("topicId");
        JsonObject hw = store.homeworkJson(J.i(lesson, "id") * 100 + hwType(lesson), J.i(lesson, "id"), hwType(lesson), mode,
                topicId == null ? null : java.util.Collections.singletonList(topicId), null, null, null);
        return J.o("homework", hw, "hwChecksum", Store.md5(hw.get("topics").toString()));
    }

    JsonObject lessonShare(Request r) {
        JsonObject st = store.student(r);
        JsonObject lesson = lesson(r);
        String title = J.s(st, "name") + "在学《" + J.s(lesson, "info") + "》";
        return HomeworkApi.share("page/lesson/" + J.i(lesson, "id"), title, "一起来学英语吧", J.s(lesson, "imgLandscapeUrl"));
    }
}
