package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The backend replacement: an HTTP server on 127.0.0.1 that answers every path the app's
 * StudentApi calls from the data in its {@link Store}, serves the media and pages that data
 * links to, and the object storage the answer uploads go to. Answers are JSON in the shapes of
 * the app's response classes, with code 0 for success (see {@link ApiError} for the rest).
 *
 * <p>Run alone: {@code main [port]} (18080, the manifest's BASE_URL port, by default).
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    final HttpServer http;
    final Store store = new Store();
    final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final Map<String, Object[]> mediaCache = new HashMap<>();
    /** While false the backend is down: every request is answered 503. */
    private volatile boolean available = true;

    public BackendServer(int port) throws IOException {
        AccountApi account = new AccountApi(store);
        BookApi book = new BookApi(store);
        HomeworkApi hw = new HomeworkApi(store);
        EvalApi eval = new EvalApi(store);
        CampusApi campus = new CampusApi(store);
        routes.put("student/homepage/image", account::homepageImage);
        routes.put("student/login", account::login);
        routes.put("student/fast_login", account::fastLogin);
        routes.put("student/fast_login/smscode/send", r -> account.sendSmsCode(r, "login"));
        routes.put("student/register/smscode/send", r -> account.sendSmsCode(r, "register"));
        routes.put("student/info/password/reset/smscode/send", r -> account.sendSmsCode(r, "reset"));
        routes.put("student/register", account::register);
        routes.put("student/info/password/reset", account::resetPassword);
        routes.put("student/captcha", account::captcha);
        routes.put("student/info", account::info);
        routes.put("student/info/update", account::update);
        routes.put("student/portrait/upload", account::portrait);
        routes.put("student/oss/filename/encode", account::ossFileName);
        routes.put("student/oss/authority", account::ossAuthority);
        routes.put("student/class/list", campus::classList);
        routes.put("student/class/join", campus::joinClass);
        routes.put("student/class/book/list", book::classBooks);
        routes.put("student/org/teacher/list", campus::teachers);
        routes.put("student/org/announcement/list", campus::announcementList);
        routes.put("student/book/home/v2", book::home);
        routes.put("student/book/list/v2", book::list);
        routes.put("student/book/info", book::info);
        routes.put("student/book/auth/consumecode", book::consumeCode);
        routes.put("student/book/tag/subtag/list", book::subtags);
        routes.put("student/book/search_by_tags/list", book::search);
        routes.put("student/book/province/tag/list", book::provinceTags);
        routes.put("student/book/lesson/info", book::lessonInfo);
        routes.put("student/book/lesson/hw/type_and_mode/list", book::typeAndModes);
        routes.put("student/book/lesson/share/info", book::lessonShare);
        routes.put("student/hw/unfinished/list", hw::unfinished);
        routes.put("student/hw/finished/list", hw::finished);
        routes.put("student/hw/info", hw::info);
        routes.put("student/hw/answer/upload", hw::uploadAnswer);
        routes.put("student/hw/complete", hw::complete);
        routes.put("student/hw/exercise/create", hw::createExercise);
        routes.put("student/hw/exercise/submit", hw::submitExercise);
        routes.put("student/hw/exercise/list", hw::exercises);
        routes.put("student/hw/exercise/delete", hw::deleteExercises);
        routes.put("student/hw/share/info", hw::shareInfo);
        routes.put("student/hw/share/confirm", hw::confirmShare);
        routes.put("student/hw/show/list", hw::showList);
        routes.put("student/medal/mylist", campus::medals);
        routes.put("student/notice/home", campus::noticeHome);
        routes.put("student/news/list", campus::news);
        routes.put("student/credit/log/list", campus::creditLogs);
        routes.put("student/checkin/info/v2", campus::checkinInfo);
        routes.put("student/checkin/v2", campus::checkin);
        routes.put("student/duiba/autologin", campus::duibaLogin);
        routes.put("student/ranking/list", campus::rankings);
        routes.put("student/android/update/check", campus::updateCheck);
        routes.put("student/eval/home", eval::home);
        routes.put("student/eval/next", eval::next);
        routes.put("student/eval/create", eval::create);
        routes.put("student/eval/finish", eval::finish);
        routes.put("student/eval/list", eval::list);
        routes.put("student/eval/share/info", eval::share);
        Pages pages = new Pages(store);
        routes.put("duiba/mall", pages::mall);
        routes.put("duiba/rules", pages::rules);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", exchange -> handle(exchange, account, pages));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Takes the backend down (every request fails with 503) or brings it back, data kept. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Sets the homepage ad offered from now on (the seed's "homepageImage"): an image link such as
     * "media/ad_summer.png", its text and how many days from the server's start it lasts; a null
     * link offers none.
     */
    public void offerHomepageImage(String imgUrl, String desc, int days) {
        synchronized (store) {
            store.seed.add("homepageImage", J.o("imgUrl", imgUrl, "desc", desc, "days", days));
        }
    }

    /** The teacher comments on the answer to one question of a student's homework. */
    public void commentAnswer(int studentHwId, int questionId, String comment) {
        synchronized (store) {
            store.answerOf(studentHwId, null, questionId).addProperty("comment", comment);
        }
    }

    /** The teacher a finished exercise was sent to, or null (what the teacher's side would list). */
    public Integer exerciseTeacher(int studentHwId) {
        synchronized (store) {
            JsonObject sh = store.studentHw.get(studentHwId);
            return J.has(sh, "teacherId") ? J.i(sh, "teacherId") : null;
        }
    }

    /**
     * A teacher publishes a homework on a lesson to a class, as the teacher's side would: each
     * student of the class gets it to do. Gives the homework's id.
     */
    public int publishHomework(int classId, String title, int lessonId, int type) {
        synchronized (store) {
            int id = store.nextId++;
            store.homework.put(id, J.o("id", id, "title", title, "lessonId", lessonId, "type", type, "mode", 3,
                    "classId", classId, "publishTime", System.currentTimeMillis(), "enableAutoEvaluation", true));
            for (JsonObject st : store.students.values()) {
                if (J.ints(J.a(st, "classIds")).contains(classId)) {
                    store.assignClassHomework(st, classId);
                }
            }
            return id;
        }
    }

    /** What a person reads in the newest captcha image not yet used (null when there is none). */
    public String newestCaptcha() {
        synchronized (store) {
            return store.captchas.keySet().stream().max(java.util.Comparator.comparingLong(Long::parseLong))
                    .map(store.captchas::get).orElse(null);
        }
    }

    /** The code the log shows as texted to the mobile for "login", "register" or "reset". */
    public String sentSmsCode(String purpose, String mobile) {
        synchronized (store) {
            return store.smsCodes.get(purpose + ":" + mobile);
        }
    }

    /** A copy of the stored account of the mobile (null when none). */
    public JsonObject student(String mobile) {
        synchronized (store) {
            JsonObject st = store.studentByMobile(mobile);
            return st == null ? null : st.deepCopy();
        }
    }

    /** Changes the stored account of the mobile, e.g. to put it in the state a test starts from. */
    public void changeStudent(String mobile, java.util.function.Consumer<JsonObject> change) {
        synchronized (store) {
            change.accept(store.studentByMobile(mobile));
        }
    }

    /** Sets the version code of the newest release that the update check offers. */
    public void setLatestVersionCode(int versionCode) {
        synchronized (store) {
            store.seed.getAsJsonObject("latestVersion").addProperty("versionCode", versionCode);
        }
    }

    /** Posts a school announcement today, as the school's staff do on the backend. */
    public void announce(String title, String message) {
        synchronized (store) {
            store.seed.getAsJsonArray("announcements").add(J.o("id", store.nextId++, "title", title, "message", message, "daysAgo", 0));
        }
    }

    /** Publishes a news item today, with its picture made from the title. */
    public void publishNews(String title, String content) {
        synchronized (store) {
            int id = store.nextId++;
            store.seed.getAsJsonArray("news").add(J.o("id", id, "title", title, "content", content,
                    "imgUrl", "media/news_" + id + ".png", "daysAgo", 0));
        }
    }

    /**
     * Awards medals to a student (with their credit, as a check-in on a medal day does) and gives
     * the push the backend sends of those won: JPush's extras, type 9 with the medals as JSON.
     */
    public String awardMedals(int studentId, int... medalIds) {
        synchronized (store) {
            JsonArray won = new JsonArray();
            for (int medalId : medalIds) {
                if (store.award(store.students.get(studentId), store.medals.get(medalId))) {
                    won.add(store.medalJson(store.medals.get(medalId), true));
                }
            }
            String base = "http://127.0.0.1:" + port() + "/";
            return J.o("type", 9, "unlockMedalsJson", absolute(won, base).toString()).toString();
        }
    }

    /** Changes a text field of a stored topic, as an edit of its lesson would. */
    public void editTopic(int topicId, String field, String value) {
        synchronized (store) {
            for (JsonObject topic : store.allTopics()) {
                if (J.i(topic, "id") == topicId) {
                    topic.addProperty(field, value);
                }
            }
        }
    }

    /** Adds copies of a book, each under a new id, to a tag's books, so its list runs to more pages. */
    public void addBookCopies(int tagId, int bookId, int copies) {
        synchronized (store) {
            JsonObject tag = store.tag(tagId);
            for (int k = 0; tag.has("bookIds") && k < copies; k++) {
                JsonObject copy = store.books.get(bookId).deepCopy();
                copy.addProperty("id", store.nextId++);
                store.books.put(J.i(copy, "id"), copy);
                tag.getAsJsonArray("bookIds").add(J.i(copy, "id"));
            }
        }
    }

    private void handle(HttpExchange exchange, AccountApi account, Pages pages) throws IOException {
        if (!available) {
            send(exchange, 503, "text/plain", "service unavailable".getBytes());
            return;
        }
        try {
            Request r = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), exchange.getRequestBody());
            Object answer;
            synchronized (store) {
                answer = route(r, account, pages);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes());
            } else if (answer instanceof JsonObject) {
                JsonObject json = (JsonObject) answer;
                json.addProperty("code", 0);
                send(exchange, 200, "application/json; charset=utf-8", absolute(json.deepCopy(), r.base).toString().getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                Object[] media = (Object[]) answer;
                send(exchange, 200, (String) media[0], (byte[]) media[1]);
            }
        } catch (ApiError e) {
            if (e.code < 1000) {
                send(exchange, e.code, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject json = J.o("code", e.code, "message", e.getMessage());
                send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A JsonObject (an API answer), a String (a page), {type, bytes} (a file), or null. */
    private Object route(Request r, AccountApi account, Pages pages) {
        System.out.println("[backend] " + r.method + " /" + r.path + " " + r.params.keySet());
        Function<Request, Object> api = routes.get(r.path);
        if (api != null) {
            Object answer = api.apply(r);
            return answer instanceof byte[] ? new Object[]{"image/png", answer} : answer;
        }
        String[] parts = r.path.split("/", 3);
        if (parts[0].equals("media") && parts.length == 2) {
            return mediaCache.computeIfAbsent(parts[1], name -> {
                try {
                    return Media.make(name);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
        } else if (parts[0].equals("oss") && parts.length == 3) {
            if (r.method.equals("PUT")) {
                return account.ossPut(r, parts[1] + "/" + parts[2]);
            }
            Request.Upload upload = store.uploads.get(parts[1] + "/" + parts[2]);
            return upload == null ? null : new Object[]{upload.contentType == null ? "application/octet-stream" : upload.contentType, upload.bytes};
        } else if (parts[0].equals("page") && parts.length == 3 && parts[2].matches("\\d+")) {
            return pages.page(parts[1], Integer.parseInt(parts[2]));
        }
        return null;
    }

    /** Turns the data's own links ("media/...", "oss/...", "page/...", "duiba/...") into full URLs. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int k = 0; k < array.size(); k++) {
                array.set(k, absolute(array.get(k), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.matches("(media|oss|page|duiba)/.*")) {
                return new JsonPrimitive(base + s);
            }
        }
        return e;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendServer(port);
        System.out.println("Backend replacement on http://127.0.0.1:" + port + "/ (seed account 13800000001 / 123456)");
    }
}
