// Stand-in for the app's servers (coach API, student API, AI API and the coach's H5 pages): one process on
// 127.0.0.1:80 and :443 that answers by Host header and path, its data read from fixture.json and kept in memory.
// Run: java -cp <gson jar> StubServer.java fixture.json keystore.jks (keystore password "changeit").

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final String COACH_HOST = "app.prod.vendor-three.example";
    static final String STU_HOST = "students.vendor-four.example";
    static final String AI_HOST = "www.vendor-five.example";
    static final Set<String> PAGE_HOSTS = Set.of("coach.drivingapp.example", "portal.example", "app.example");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    static final SecureRandom RND = new SecureRandom();

    static JsonObject fx;
    static final LocalDate TODAY = LocalDate.now();
    static final Map<String, Route> routes = new HashMap<>();
    /** token -> {kind (stu, coach, ai), userId} */
    static final Map<String, String[]> sessions = new HashMap<>();
    /** phone -> {code, businessType} of the last SMS code sent there */
    static final Map<String, String[]> smsCodes = new HashMap<>();
    /** captcha uuid -> answer */
    static final Map<String, String> captchas = new LinkedHashMap<>();
    /** check ticket -> {phone, businessType} */
    static final Map<String, String[]> tickets = new HashMap<>();

    interface Route {
        Object handle(Req r);
    }

    /** An answer with an error code instead of a result. */
    static class Fail extends RuntimeException {
        final int code;
        Object result;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        String api, path;
        Map<String, String> query;
        Headers headers;
        JsonObject body;

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v.trim();
        }

        /** A body field or query parameter as text, "" when absent. */
        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonPrimitive()) return e.getAsString().trim();
            return query.getOrDefault(key, "").trim();
        }

        int num(String key, int otherwise) {
            String v = str(key);
            return v.isEmpty() ? otherwise : (int) Double.parseDouble(v);
        }

        List<String> list(String key) {
            JsonElement e = body.get(key);
            List<String> out = new ArrayList<>();
            if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> { if (!x.isJsonNull()) out.add(x.getAsString()); });
            return out;
        }
    }

    record Reply(int status, String type, byte[] body, String note) {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        fx = JsonParser.parseReader(new FileReader(args[0], StandardCharsets.UTF_8)).getAsJsonObject();
        datesFromDaysAgo(fx);
        register();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StubServer::exchange);
        http.setExecutor(Executors.newCachedThreadPool());

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(args[1]), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::exchange);
        https.setExecutor(Executors.newCachedThreadPool());

        http.start();
        https.start();
        System.out.println("stub server: http://127.0.0.1:80 and https://127.0.0.1:443, " + users().size() + " users");
    }

    /** Every "daysAgo" / "xxxDaysAgo" field gets a "date" / "xxxDate" counted back from today. */
    static void datesFromDaysAgo(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(StubServer::datesFromDaysAgo);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (k.endsWith("aysAgo") && v.isJsonPrimitive()) {
                String name = k.equals("daysAgo") ? "date" : k.substring(0, k.length() - "DaysAgo".length()) + "Date";
                o.addProperty(name, TODAY.minusDays(v.getAsInt()).toString());
            } else {
                datesFromDaysAgo(v);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    static void exchange(HttpExchange ex) {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            // an upload's file bytes pass through ISO-8859-1 unchanged
            String text = new String(ex.getRequestBody().readAllBytes(), host.endsWith(".qiniup.com") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            Reply reply;
            synchronized (StubServer.class) {
                reply = dispatch(host, path, query, ex.getRequestHeaders(), text);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length);
            ex.getResponseBody().write(reply.body());
            System.out.println(ex.getRequestMethod() + " " + host + ex.getRequestURI() + " -> " + reply.status()
                    + (reply.note() == null ? "" : " " + reply.note()));
        } catch (Exception e) {
            e.printStackTrace(System.out);
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static Reply dispatch(String host, String path, Map<String, String> query, Headers headers, String text) {
        if (path.startsWith("/stub/")) return tool(path, query);
        if (host.endsWith(".qiniup.com")) return qiniuPut(text);
        String api = null, sub = null;
        if (host.equals(COACH_HOST) && path.startsWith("/api/coach/")) {
            api = "coach";
            sub = path.substring("/api/coach/".length());
        } else if (host.equals(STU_HOST) && path.startsWith("/api/")) {
            api = "stu";
            sub = path.substring("/api/".length());
        } else if (host.equals(AI_HOST) && path.startsWith("/teaching/v1/")) {
            api = "ai";
            sub = path.substring("/teaching/v1/".length());
        } else if (host.equals("kc.exam-room.example") && path.startsWith("/api/")) { api = "exam"; sub = path.substring(5);
        } else if (PAGE_HOSTS.contains(host)) {
            return page(path, query, headers);
        } else if (host.equals(AI_HOST) && path.startsWith("/aicar365/")) {
            return aiPage(path, query);
        } else if ((host.equals("assets.example") || host.equals("203.0.113.4")) && path.endsWith("/u85.jpeg")) {
            // the QR code pictures of the poster and mini-program screens (the latter reached through the host's proxy setting)
            return new Reply(200, "image/png", png("QR", 160, 160, false), null);
        }
        Route route = api == null ? null : routes.get(api + " " + sub);
        if (route == null) return new Reply(404, "text/plain; charset=utf-8", "not served here".getBytes(StandardCharsets.UTF_8), null);
        Req r = new Req();
        r.api = api;
        r.path = sub;
        r.query = query;
        r.headers = headers;
        int code = api.equals("coach") ? 1 : 200;
        String message = "成功";
        Object result = null;
        try {
            JsonElement body = text.isBlank() ? null : JsonParser.parseString(text);
            r.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            result = route.handle(r);
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
            result = f.result;
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            code = 500;
            message = "服务器内部错误: " + e;
        }
        JsonObject env = new JsonObject();
        if (api.equals("stu")) env.addProperty("code", String.valueOf(code));
        else env.addProperty("code", code);
        env.addProperty(api.equals("ai") ? "msg" : "message", message);
        env.add(api.equals("ai") ? "body" : "result", GSON.toJsonTree(result));
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8), "code " + code);
    }

    /** Test aids: the last SMS code sent to a phone, the answer of a captcha. */
    static Reply tool(String path, Map<String, String> q) {
        String answer = null;
        if (path.equals("/stub/sms")) {
            String[] sms = smsCodes.get(q.getOrDefault("phone", ""));
            answer = sms == null ? null : sms[0];
        } else if (path.equals("/stub/captcha")) {
            String uuid = q.get("uuid");
            answer = uuid != null ? captchas.get(uuid)
                    : captchas.values().stream().reduce((a, b) -> b).orElse(null);
        }
        return answer == null ? new Reply(404, "text/plain", new byte[0], null)
                : new Reply(200, "text/plain", answer.getBytes(StandardCharsets.UTF_8), null);
    }

    // ---------------------------------------------------------------- routes

    static void register() {
        // student API: sign-in, SMS and captcha, account
        on("stu", "auth/outer/sysAuth/v1/imageCode.pass", StubServer::imageCode);
        on("stu", "auth/outer/coach/sendShortMessage.pass", StubServer::sendShortMessage);
        on("stu", "auth/outer/coach/shortMessage/login.pass", StubServer::smsLogin);
        on("stu", "auth/outer/coach/common/login.pass", StubServer::pwdLogin);
        on("stu", "auth/outer/coach/oneTouch/login.pass", StubServer::oneTouchLogin);
        on("stu", "user/outer/sysCoachUser/checkShortMessage.pass", StubServer::checkShortMessage);
        on("stu", "user/outer/sysCoachUser/resetPwd.pass", StubServer::resetPwd);
        on("stu", "user/outer/sysCoachUser/setPwd", StubServer::setPwd);
        on("stu", "user/outer/sysCoachUser/updateUserInfo", StubServer::updateUserInfo);
        on("stu", "user/outer/sysCoachUser/logoff", StubServer::logoff);
        // student API: wallet
        on("stu", "point/outer/coachRetailAccount/getTodayIncome", r -> wallet(signedIn(r)).get("todayIncome"));
        on("stu", "point/outer/coachRetailAccount/getBalance", r -> wallet(signedIn(r)).get("balance"));
        on("stu", "point/outer/coachRetailAccount/getWalletInfo", r -> wallet(signedIn(r)));
        on("stu", "point/outer/coachRetailAccount/balanceDetail", StubServer::balanceDetail);
        // student API: enroll materials and posters
        on("stu", "bbxc/operate/outer/material/v1/appList", r -> listPage(r, "materials", signedIn(r)));
        on("stu", "bbxc/operate/outer/material/v1/appListForH5.pass", r -> listPage(r, "materials", null));
        on("stu", "bbxc/operate/outer/material/v1/addTimes", r -> used(r, "materials"));
        on("stu", "bbxc/operate/outer/enrollPoster/appList", r -> listPage(r, "posters", signedIn(r)));
        on("stu", "bbxc/operate/outer/enrollPoster/download", r -> used(r, "posters"));
        on("stu", "bbxc/operate/outer/enrollPoster/share", r -> used(r, "posters"));

        // coach API: sign-in and account
        on("coach", "Login/CheckLogin", StubServer::checkLogin);
        on("coach", "Login/Register", StubServer::registerUser);
        on("coach", "Login/GetCoachUserInfo", StubServer::coachUserInfo);
        on("coach", "Login/CheckSms", StubServer::checkSms);
        on("coach", "Login/UpdatePwd", StubServer::updatePwd);
        on("coach", "Mine/GetUserInfo", r -> userInfo(signedIn(r), r.header("coach-token")));
        on("coach", "Mine/GetVersion", StubServer::version);
        // coach API: home and find tabs
        on("coach", "Home/GetLogo", StubServer::logo);
        on("coach", "Home/GetMenu", StubServer::menu);
        on("coach", "Home/GetMenuByOuterCoach", r -> menuGroups(m -> b(m, "outer") && n(m, "type") == r.num("type", 1)));
        on("coach", "Home/GetIndexMenu", StubServer::indexMenu);
        on("coach", "Home/GetCoachOtherInfos", r -> homeTitle(signedIn(r), n(signedIn(r), "roleId")));
        on("coach", "Home/GetAiCoachOtherInfos", r -> homeTitle(signedIn(r), r.num("roleId", n(signedIn(r), "roleId"))));
        on("coach", "Home/getCoachQualifiedCountsByTeachGroup", StubServer::teachStates);
        on("coach", "Home/GetMonthEnrollStudent", StubServer::monthEnroll);
        on("coach", "MyStudent/GetCoachNewStuList", StubServer::newStudents);
        on("coach", "MyStudent/GetAiCoachNewStuList", StubServer::newStudentsPage);
        on("coach", "SGEnrollReport/GetStoreStudentCountByTeachGroup", StubServer::storeCountByGroup);
        // the area screens ask by area (type 1), the others by coach or store
        on("coach", "Report/ProGetStuDetailForCoachGroup", StubServer::stockStudents);
        on("coach", "SGEnrollReport/GetCoachRecruitCount", r -> r.str("type").equals("1") ? areaCoachCount(r) : recruitedOrNot(r));
        on("coach", "SGEnrollReport/GetStoreRecruitCount", r -> r.str("type").equals("1") ? areaStoreCount(r, true) : storeCount(r, true));
        on("coach", "SGEnrollReport/GetStoreEnrollCount", r -> r.str("type").equals("1") ? areaStoreCount(r, false) : storeCount(r, false));
        // coach API: messages
        on("coach", "Login/GetMsgType", r -> { signedIn(r); return fx.get("msgTypes"); });
        on("coach", "Mine/GetPushMessageForPage", StubServer::messages);
        on("coach", "Mine/EditAppPushMessage", StubServer::readMessages);
        // coach API: fail factors, exam sites and the latest exam replies
        on("coach", "MyStudent/GetCoachList", StubServer::coachList);
        on("coach", "Home/GetCoachByLeader", StubServer::coachesByLeader);
        on("coach", "Home/GetSubject", r -> { signedIn(r); return fx.get("subjects"); });
        on("coach", "Home/GetReplyStudentForLeader", r -> leaderExams(r).stream().map(StubServer::replyRow)
                .filter(x -> s(x, "stuName").contains(r.str("stuName")) || s(x, "mobile").contains(r.str("stuName"))).toList());
        on("coach", "Home/GetReplyCoachForLeader", StubServer::replyCoaches);
        on("coach", "MyStudent/GetOrderByCode", StubServer::orderCodes);
        on("coach", "MyStudent/GetAddressList", StubServer::addressList);
        on("coach", "MyStudent/GetAllCoachInfo", StubServer::allCoaches);
        on("coach", "MyStudent/GetFailElement", StubServer::failElements);
        on("coach", "MyStudent/GetSiteforsub", StubServer::examSites);
        on("coach", "MyStudent/FastestReply", StubServer::fastestReply);
        on("coach", "Home/GetReplyStudent", r -> replyExams(r).stream().map(StubServer::replyRow).toList());
        on("coach", "Home/GetAiReplyStudent", r -> paged(r, "aiReplyStuInfo", replyExams(r), StubServer::replyRow));
        on("coach", "MyStudent/getFailElementCode", StubServer::failElementCodes);
        on("coach", "MyStudent/EditFailElement", StubServer::editFailElement);
        on("coach", "MyStudent/GetFailElementByBkid", StubServer::examFailElements);

        // routes: part teach-a
        on("stu", "exam/outer/lightingSimulation/v1/listApp.pass", r -> bySubject(r, "lightings"));
        on("stu", "exam/outer/audioSimulation/v1/listApp.pass", r -> bySubject(r, "voiceSims"));
        on("coach", "SGFile/GetVoiceTraining", r -> { signedIn(r); return fx.get("voiceRooms"); });
        on("coach", "SGFile/GetVoiceByType", r -> { signedIn(r); return page(all("voices").stream().filter(v -> n(v, "voiceType") == r.num("voiceType", 0)
                && n(v, "tranId") == r.num("tranId", 0)).toList(), r.num("pageindex", 1), r.num("pagesize", 10)); });
        on("coach", "SGEnrollReport/GetAreaList", r -> all("areas").stream().filter(a -> s(a, "companyId").equals(s(signedIn(r), "companyId")))
                .map(a -> pick(a, "organID", "oragnName")).toList());
        on("coach", "SGEnrollReport/GetTeachPlanList", StubServer::teachPlans);
        // routes: part teach-b
        on("coach", "SGFile/GetVideoByType", StubServer::videosByType);
        on("coach", "SGFile/GetVideoById", r -> List.of(pick(video(r), VIDEO)));
        on("coach", "SGFile/VideoClick", r -> { JsonObject v = video(r); v.addProperty("click", n(v, "click") + 1); return null; });
        on("coach", "SGFile/GetFilesByType", StubServer::filesByType);
        on("coach", "SGFile/GetFileById", StubServer::fileById);
        on("stu", "cms/outer/coachGetMarketingVideo/v1/list", StubServer::marketingVideos);
        // routes: part students
        on("coach", "PotentialStudent/GetPotclietCode", r -> { signedIn(r); return fx.get("potStates"); });
        on("coach", "PotentialStudent/GetPotClientHeat", r -> { signedIn(r); return fx.get("potHeats"); });
        on("coach", "PotentialStudent/GetClass", r -> { signedIn(r); return fx.get("potClasses"); });
        on("coach", "PotentialStudent/GetPotclientStudent", StubServer::potClients);
        on("coach", "PotentialStudent/AddPotClientStudentForCoach", r -> savePotClient(r, null));
        on("coach", "PotentialStudent/UpdatePotClientStudentForCoach", r -> savePotClient(r, potClient(r, "ptId")));
        on("coach", "PotentialStudent/DeletePotClientStudent", r -> { fx.getAsJsonArray("potClients").remove(potClient(r, "ID")); return null; });
        // routes: part stats-contacts
        on("coach", "MyStudent/GetCoachAddressList", StubServer::addressBook);
        on("coach", "SGEnrollReport/GetCurrentMonthEnrollByCoach", StubServer::monthEnrollByCoach);
        on("coach", "Home/GetOperationData", r -> all("operationReports").stream()
                .filter(o -> ints(o, "roles").contains(r.num("roleid", n(signedIn(r), "roleId")))).map(o -> pick(o, "name", "url", "mobid")).toList());
        on("coach", "SGEnrollReport/GetWaitDaysType", r -> { signedIn(r); return all("waitTypes").stream().map(t -> pick(t, "id", "name")).toList(); });
        on("coach", "SGEnrollReport/GetWaitDays", StubServer::waitDays);
        // routes: part me-profile
        on("stu", "system/outer/attachment/v1/upToken.pass", r -> obj("upToken", upToken(r.str("bucketName"))));
        on("stu", "system/outer/attachment/v1/getDownUrlByKey.pass", StubServer::downUrl);
        on("coach", "Mine/UploadHeadPhoto", r -> { signedIn(r).addProperty("headPhoto", r.str("url")); return null; });
        // routes: part me-points
        on("coach", "Points/GetMinePoints", StubServer::minePoints);
        on("coach", "Points/GetMinePointsDetail", StubServer::pointsDetail);
        on("coach", "Points/GetPointsTask", StubServer::pointTasks);
        on("coach", "Points/GetPointsRank", StubServer::pointsRank);
        on("coach", "Points/GetPointsGoods", r -> { signedIn(r); return obj("goods", page(all("pointGoods"), Math.max(1, r.num("pageNum", 1)), Math.max(1, r.num("pageCount", 20))).stream()
                .map(g -> obj("img", goodsImg(g), "name", s(g, "name"), "score", s(g, "score"), "exchangeID", n(g, "exchangeID"), "numState", n(g, "stock") > 0 ? 1 : 0)).toList()); });
        on("coach", "Points/GetPointsGoodsDetail", r -> { signedIn(r); JsonObject g = goods(r.num("eid", 0)); return obj("imgs", g.get("imgs"), "detail",
                obj("name", s(g, "name"), "score", n(g, "score"), "dateStr", s(g, "endDate"), "description", s(g, "description"), "numState", n(g, "stock") > 0 ? 1 : 0)); });
        on("coach", "Points/GetPointsRedeem", StubServer::redeem);
        on("coach", "Points/GetPointsRedeemDetail", StubServer::redeemed);
        on("coach", "Points/AddPoints", StubServer::addPoints);
        // routes: part me-media
        on("stu", "cms/outer/coachPersonalStyle/v1/detail", r -> pick(style(signedIn(r)), "content", "photo"));
        on("stu", "cms/outer/coachPersonalStyle/v1/save", StubServer::saveStyle);
        on("stu", "cms/outer/coachVideo/v1/listForCoach", r -> coachVideos(signedIn(r)).stream().map(v -> pick(v, COACH_VIDEO)).toList());
        on("stu", "cms/outer/coachVideo/v1/playForCoach", StubServer::playCoachVideo);
        on("stu", "cms/outer/coachVideo/v1/delete", r -> { fx.getAsJsonArray("coachVideos").remove(coachVideo(r)); return null; });
        on("stu", "exam/outer/video/getUploadVideocert", StubServer::uploadAuth);
        on("stu", "vod/upload", StubServer::vodUpload);
        on("stu", "cms/outer/coachVideo/v1/save", StubServer::saveCoachVideo);
        on("stu", "comment/outer/commentCoach/v1/getCoachCommentRecords", StubServer::commentRecords);
        // routes: part me-settings
        on("coach", "Login/GetMsgConfig", StubServer::msgConfig);
        on("coach", "Login/SetMsgConfig", StubServer::setMsgConfig);
        on("stu", "user/outer/feedbackQuestionType/v1/pullList.pass", r -> fx.get("feedbackTypes"));
        on("stu", "user/outer/feedback/v1/appSave", StubServer::saveFeedback);
        on("stu", "user/outer/feedback/v1/appList", StubServer::feedbacks);
        on("stu", "user/outer/feedbackReply/v1/list", r -> { JsonObject f = feedback(r); return paged(r, "records", all(f, "replies"), x -> feedbackRow(x, s(f, "id"))); });
        on("stu", "user/outer/feedbackReply/v1/saveReply", StubServer::saveReply);
        // routes: part money
        on("stu", "point/outer/coachRetailAccount/initCashSetting", r -> { signedIn(r); return fx.get("cashSetting"); });
        on("stu", "point/outer/coachRetailAccount/immediateCash", r -> wxInfo(payReady(signedIn(r), true)));
        on("stu", "point/outer/coachRetailAccount/cash", StubServer::cash);
        on("stu", "point/outer/coachRetailAccount/setPayPwd", StubServer::setPayPwd);
        on("stu", "point/outer/coachRetailAccount/bandingWx", StubServer::bandingWx);
        // routes: part enroll-web
        // routes: part weex
        // routes: part exam-room
        on("exam", "KC_check_coach_if_orderExam", r -> ints(fx, "examBlacklist").contains(n(examUser(r), "coachId")) ? "2" : "1");
        on("exam", "KC_GET_config_value", r -> { examUser(r); return all("examConfig"); });
        on("exam", "KC_GET_Order_StudentCount", r -> { examUser(r); return examConfig("student_limit"); });
        on("exam", "GetExamRoomInfo", r -> { examUser(r); return all("examRooms"); });
        on("exam", "KC_GET_CoachCarNo_and_carType", r -> all("examCars").stream().filter(c -> n(c, "coachId") == n(examUser(r), "coachId")
                && s(c, "organId").equals(r.str("areaId"))).map(c -> pick(c, "carNo", "carUseType", "examCarType")).toList());
        on("exam", "GetExamMakePlan2", StubServer::examMakePlans);
        on("exam", "KC_OnlyAdd_ExamCoachPlan", StubServer::examBook);
        on("exam", "GET_ExamOrder_StudentList_week", StubServer::examStudents);
        on("exam", "KC_Add_studentToExamCoachPlan", StubServer::examAddStudents);
        on("exam", "KC_GET_ExamCoachPlan_List", StubServer::examCoachPlans);
        on("exam", "KC_Cancel_ExamCoachPlan", StubServer::examCancel);

        // AI API: its own session, opened with the coach token
        on("ai", "coach/verifyLogin", r -> obj("userTicket", open("ai", signedIn(withHeader(r, "coach-token")))));
        on("ai", "call/coachLoginOut", StubServer::aiLogout);
        on("ai", "call/getUserSig", StubServer::aiUserSig);
        on("ai", "call/getCallerInfo", StubServer::aiCallerInfo);
        on("ai", "call/stateChangeCallback", StubServer::aiCallState);
    }

    static void on(String api, String path, Route route) {
        routes.put(api + " " + path, route);
    }

    // ---------------------------------------------------------------- sessions

    static String open(String kind, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new String[]{kind, s(user, "userId")});
        return token;
    }

    /** The user of the request's session: coach-token (coach API), ctl-token (student API), Authorization (AI API). */
    static JsonObject signedIn(Req r) {
        String kind = r.api, token = r.header(r.api.equals("coach") ? "coach-token" : r.api.equals("stu") ? "ctl-token" : "Authorization");
        String[] session = sessions.get(token);
        JsonObject user = session != null && session[0].equals(kind) ? user(session[1]) : null;
        if (user != null) return user;
        // coach API: -1 signs the app out; student API: "-1" for a token that has expired, "-2" for none;
        // AI API: an error only, its token is not the coach's sign-in.
        throw new Fail(kind.equals("coach") ? -1 : kind.equals("stu") ? (token.isEmpty() ? -2 : -1) : 500, "账号凭证已失效，请重新登录");
    }

    /** The AI API's sign-in call carries the coach token in Authorization. */
    static Req withHeader(Req r, String name) {
        Req c = new Req();
        c.api = "coach";
        c.path = r.path;
        c.query = r.query;
        c.body = r.body;
        c.headers = new Headers();
        c.headers.add(name, r.header("Authorization"));
        return c;
    }

    static Object aiLogout(Req r) {
        signedIn(r);
        sessions.remove(r.header("Authorization"));
        return null;
    }

    /** The app's id at the call cloud, which its userSigs are signed for. */
    static final long IM_APP_ID = 1400000016L;

    /** The call identity of the AI API's coach (the coach's phone) with its userSig, signed with the key the call cloud
     *  shares with this server; with a car named, the student practising in it is the one to call. */
    static Object aiUserSig(Req r) {
        JsonObject me = signedIn(r);
        JsonObject sig = obj("userSig", imSig(s(me, "mobile")), "mobileNo", s(me, "mobile"), "coachName", s(me, "coachName"), "appId", IM_APP_ID);
        if (r.str("carCode").isEmpty()) return sig;
        JsonObject rec = all("aiReports").stream().filter(x -> s(x, "placeId").equals(r.str("placeId")) && s(x, "carCode").equals(r.str("carCode")))
                .findFirst().orElseThrow(() -> new Fail(200, "该车辆暂无练车学员"));
        sig.addProperty("mobileNo", s(student(rec), "mobile"));
        sig.addProperty("workName", s(rec, "workName"));
        return sig;
    }

    static String imSig(String id) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec("coach-im-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal((IM_APP_ID + ":" + id).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Who is calling (cardNo: the student's call identity, the phone): the student's practice, and a service opened
     *  for the coach; an unknown caller has none. */
    static Object aiCallerInfo(Req r) {
        JsonObject me = signedIn(r);
        JsonObject st = all("students").stream().filter(x -> s(x, "mobile").equals(r.str("cardNo"))).findFirst().orElse(null);
        JsonObject rec = st == null ? null : all("aiReports").stream().filter(x -> n(x, "stuID") == n(st, "stuID")).findFirst().orElse(null);
        if (rec == null) throw new Fail(200, "未找到来电学员");
        fx.getAsJsonArray("aiServices").add(obj("coach", s(me, "userId"), "mobile", s(st, "mobile"), "stuID", String.valueOf(n(st, "stuID")), "callState", 1, "callType", r.num("callType", 0)));
        return obj("trueName", s(st, "stuName"), "mobileNo", s(st, "mobile"), "carModel", s(st, "carType"), "carCode", s(rec, "carCode"),
                "placeName", s(rec, "placeName"), "workName", s(rec, "workName"), "userLogoUrl", s(st, "headPhoto"), "orderType", 2,
                "appointPhase", s(rec, "appointPhase"), "studyProgress", s(rec, "studyProgress"), "trainingPlaceId", s(rec, "placeId"),
                "userId", String.valueOf(n(st, "stuID")), "examTime", s(rec, "examDate"), "examinareHours", rec.get("examinareHours").getAsDouble(),
                "practiceTime", rec.get("practiceTime").getAsDouble(), "reserveStatus", n(rec, "reserveStatus"));
    }

    /** A state of the coach's last service with the student (cardNo: phone or student id), e.g. 2 ended. */
    static Object aiCallState(Req r) {
        String me = s(signedIn(r), "userId");
        JsonObject last = all("aiServices").stream().filter(x -> s(x, "coach").equals(me) && (s(x, "mobile").equals(r.str("cardNo")) || s(x, "stuID").equals(r.str("cardNo"))))
                .reduce((a, b) -> b).orElseThrow(() -> new Fail(500, "没有该学员的服务"));
        last.addProperty("callState", r.num("callState", 0));
        last.addProperty("callType", r.num("callType", 0));
        return null;
    }

    // ---------------------------------------------------------------- captcha, SMS, sign-in (student API)

    static Object imageCode(Req r) {
        String letters = "23456789abcdefghjkmnpqrstuvwxyz";
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) answer.append(letters.charAt(RND.nextInt(letters.length())));
        String uuid = UUID.randomUUID().toString();
        captchas.put(uuid, answer.toString());
        System.out.println("CAPTCHA " + uuid + " " + answer);
        String image = Base64.getEncoder().encodeToString(png(answer.toString(), 120, 44, true));
        return obj("uuid", uuid, "image", "data:image/png;base64," + image);
    }

    static Object sendShortMessage(Req r) {
        String phone = r.str("phone"), type = r.str("businessType");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Fail(500, "手机号格式不正确");
        if (!r.str("imgCode").isEmpty() || !r.str("uuid").isEmpty()) {
            String want = captchas.remove(r.str("uuid"));
            if (want == null || !want.equalsIgnoreCase(r.str("imgCode"))) throw new Fail(500, "图形验证码错误");
        }
        if (!type.equals("login") && userByPhone(phone) == null) throw new Fail(500, "该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, type});
        System.out.println("SMS " + phone + " " + type + " " + code);
        return null;
    }

    /** Uses up the SMS code sent to phone, for businessType (null: any). */
    static void takeSms(String phone, String type, String code) {
        String[] sms = smsCodes.get(phone);
        if (sms == null || !sms[0].equals(code) || (type != null && !sms[1].equals(type))) {
            throw new Fail(500, "验证码错误或已失效");
        }
        smsCodes.remove(phone);
    }

    static Object smsLogin(Req r) {
        String phone = r.str("phone");
        takeSms(phone, "login", r.str("shortMessageCode"));
        JsonObject user = userByPhone(phone);
        boolean created = user == null;
        if (created) user = newOuterUser(phone, null);
        return signInResult(user, created);
    }

    static Object pwdLogin(Req r) {
        JsonObject user = userByPhone(r.str("account"));
        if (user == null) throw new Fail(500, "账号不存在");
        if (s(user, "password") == null) throw new Fail(500, "该账号未设置密码，请使用验证码登录");
        if (!s(user, "password").equals(r.str("password"))) throw new Fail(500, "账号或密码错误");
        return signInResult(user, false);
    }

    static Object oneTouchLogin(Req r) {
        JsonElement phone = fx.getAsJsonObject("oneTouchTokens").get(r.str("loginToken"));
        if (phone == null || r.str("loginToken").startsWith("_")) throw new Fail(500, "一键登录失败，请使用验证码登录");
        JsonObject user = userByPhone(phone.getAsString());
        boolean created = user == null;
        if (created) user = newOuterUser(phone.getAsString(), null);
        return signInResult(user, created);
    }

    static JsonObject signInResult(JsonObject user, boolean created) {
        return obj("isFirstLogin", created, "ctl-token", open("stu", user), "hasPwd", s(user, "password") != null);
    }

    static Object checkShortMessage(Req r) {
        String phone = r.str("phone"), type = r.str("businessType");
        takeSms(phone, type, r.str("shortMessageCode"));
        return obj("passCheckTicket", ticket(phone, type));
    }

    static String ticket(String phone, String type) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tickets.put(t, new String[]{phone, type});
        return t;
    }

    /** Uses up a check ticket issued to phone for businessType. */
    static void takeTicket(String ticket, String phone, String type) {
        String[] t = tickets.get(ticket);
        if (t == null || !t[0].equals(phone) || !t[1].equals(type)) throw new Fail(500, "校验已失效，请重新获取验证码");
        tickets.remove(ticket);
    }

    static Object resetPwd(Req r) {
        String phone = r.str("phone");
        takeTicket(r.str("passCheckTicket"), phone, "resetPwd");
        if (r.str("newPwd").isEmpty()) throw new Fail(500, "请输入新密码");
        userByPhone(phone).addProperty("password", r.str("newPwd"));
        return null;
    }

    static Object setPwd(Req r) {
        JsonObject user = signedIn(r);
        if (r.str("pwd").isEmpty()) throw new Fail(500, "请输入密码");
        user.addProperty("password", r.str("pwd"));
        return null;
    }

    static Object updateUserInfo(Req r) {
        JsonObject user = signedIn(r);
        if (!r.str("userName").isEmpty()) user.addProperty(b(user, "isInnerCoach") ? "coachName" : "userName", r.str("userName"));
        if (!r.str("sex").isEmpty()) user.addProperty("sex", r.num("sex", 0) == 2 ? "女" : "男");
        if (!r.str("logoUrl").isEmpty()) user.addProperty("headPhoto", r.str("logoUrl"));
        return null;
    }

    static Object logoff(Req r) {
        JsonObject user = signedIn(r);
        takeTicket(r.str("passCheckTicket"), s(user, "mobile"), "logoff");
        fx.getAsJsonArray("users").remove(user);
        sessions.values().removeIf(v -> v[1].equals(s(user, "userId")));
        return null;
    }

    // ---------------------------------------------------------------- account (coach API)

    static Object checkLogin(Req r) {
        JsonObject user = userByPhone(r.str("userName"));
        if (user == null) throw new Fail(-100, "账号或密码错误");
        if (s(user, "password") == null) throw new Fail(-101, "该账号未设置密码，请使用验证码登录");
        if (!s(user, "password").equals(r.str("password"))) throw new Fail(-100, "账号或密码错误");
        return userInfo(user, open("coach", user));
    }

    static Object registerUser(Req r) {
        String phone = r.str("userName");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Fail(500, "手机号格式不正确");
        if (userByPhone(phone) != null) throw new Fail(500, "该手机号已注册");
        if (r.str("password").length() < 6) throw new Fail(500, "密码至少六位");
        newOuterUser(phone, r.str("password"));
        return "注册成功";
    }

    /** Exchanges the student-API session (STU_TOKEN) for the coach's profile and a coach-API token. */
    static Object coachUserInfo(Req r) {
        String[] session = sessions.get(r.str("token"));
        JsonObject user = session != null && session[0].equals("stu") ? user(session[1]) : null;
        if (user == null) throw new Fail(-1, "账号凭证已失效，请重新登录");
        return userInfo(user, open("coach", user));
    }

    static Object checkSms(Req r) {
        JsonObject user = signedIn(r);
        String phone = r.str("phone").isEmpty() ? s(user, "mobile") : r.str("phone");
        if (!phone.equals(s(user, "mobile"))) throw new Fail(500, "手机号与账号不符");
        takeSms(phone, null, r.str("shortMessageCode"));
        return obj("token", ticket(phone, "updatePwd"));
    }

    static Object updatePwd(Req r) {
        JsonObject user = signedIn(r);
        takeTicket(r.str("token"), s(user, "mobile"), "updatePwd");
        if (r.str("password").isEmpty()) throw new Fail(500, "请输入密码");
        user.addProperty("password", r.str("password"));
        return null;
    }

    static JsonObject userInfo(JsonObject u, String token) {
        JsonObject info = pick(u, "identityCard", "coachName", "userId", "sex", "userName", "mobile", "coachId", "roleId",
                "organ", "roleName", "menuIndexIds", "menuDiscoverIds", "headPhoto", "companyId", "companyName", "organId",
                "isInnerCoach", "teachSubjectID", "teachSubjectName");
        info.addProperty("token", token);
        info.addProperty("petName", s(u, "userName"));
        info.addProperty("isPosts", 0);
        info.addProperty("appEnv", 0);
        info.addProperty("isAnonymousUsers", false);
        info.addProperty("oldCompanyId", Integer.parseInt(s(u, "companyId")));
        return info;
    }

    static Object version(Req r) {
        return all("versions").stream()
                .filter(v -> n(v, "type") == r.num("type", 1) && newer(s(v, "versionName"), r.str("version")))
                .max((a, b) -> newer(s(a, "versionName"), s(b, "versionName")) ? 1 : -1)
                .map(v -> pick(v, "versionName", "packageAddress", "updateContents", "updateMode")).orElse(null);
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    static int leadingNumber(String part) {
        String digits = part.replaceFirst("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---------------------------------------------------------------- home and find tabs

    static Object logo(Req r) {
        String[] session = sessions.get(r.header("coach-token"));
        String company = session == null || user(session[1]) == null ? "*" : s(user(session[1]), "companyId");
        JsonObject found = all("logos").stream().filter(l -> s(l, "companyId").equals(company)).findFirst()
                .orElse(all("logos").stream().filter(l -> s(l, "companyId").equals("*")).findFirst().orElseThrow());
        return List.of(pick(found, "logoImage"));
    }

    static Object menu(Req r) {
        JsonObject user = signedIn(r);
        int role = r.num("roleId", n(user, "roleId")), type = r.num("type", 1);
        List<Integer> discover = ids(s(user, "menuDiscoverIds"));
        return menuGroups(m -> !b(m, "outer") && n(m, "type") == type && ints(m, "roles").contains(role)
                && (type != 2 || discover.isEmpty() || discover.contains(n(m, "menuId"))));
    }

    /** Menus kept by the filter, grouped by category in fixture order. */
    static Object menuGroups(Predicate<JsonObject> keep) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject m : all("menus")) {
            if (!keep.test(m)) continue;
            JsonObject info = pick(m, "menuId", "menuName", "menuIcon", "route", "url", "host", "module", "mobId");
            if (s(m, "menuIcon") == null) info.addProperty("menuIcon", "https://coach.drivingapp.example/img/menu-" + n(m, "menuId") + ".png");
            info.addProperty("flag", 0);
            groups.computeIfAbsent(s(m, "category"), k -> new ArrayList<>()).add(info);
        }
        return groups.entrySet().stream().map(e -> obj("category", e.getKey(), "menuList", e.getValue())).toList();
    }

    static Object indexMenu(Req r) {
        JsonObject user = signedIn(r);
        int role = r.num("roleId", n(user, "roleId"));
        List<Integer> mine = ids(s(user, "menuIndexIds"));
        return all("indexModules").stream()
                .filter(m -> mine.contains(n(m, "menuIndexId")) && ints(m, "roles").contains(role))
                .map(m -> pick(m, "menuIndexId", "menuIndexName")).toList();
    }

    /** The counters of the home header for a role, counted over the coaches the user oversees. */
    static Object homeTitle(JsonObject user, int role) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : all("homeCounters")) {
            if (!ints(c, "roles").contains(role)) continue;
            int count = metric(s(c, "metric"), user);
            JsonObject item = pick(c, "name", "remark", "host", "url", "route", "menuid");
            item.addProperty("count", count);
            item.addProperty("countstr", String.valueOf(count));
            item.addProperty("mobld", "");
            items.add(item);
        }
        return obj("noReadMessageCount", (int) visibleMessages(user).filter(m -> !readBy(m, user)).count(), "otherData", items);
    }

    static int metric(String name, JsonObject user) {
        Set<Integer> coaches = coachIds(user);
        Predicate<JsonObject> mine = o -> coaches.contains(n(o, "coachId"));
        return (int) switch (name) {
            case "todayBookings" -> all("bookings").stream().filter(mine).filter(o -> date(o, "date").equals(TODAY)).count();
            case "pendingReplies" -> all("exams").stream().filter(mine).filter(o -> !b(o, "replied")).count();
            case "newStudents" -> all("students").stream().filter(mine)
                    .filter(o -> s(o, "assignDate") != null && !date(o, "assignDate").isBefore(TODAY.minusDays(7))).count();
            case "monthEnroll" -> all("students").stream().filter(o -> coaches.contains(n(o, "recruitCoachId")))
                    .filter(o -> date(o, "enrollDate").format(MONTH).equals(TODAY.format(MONTH))).count();
            default -> throw new Fail(500, "unknown counter " + name);
        };
    }

    /** Exam results per coach the user (empid) oversees, with a "总计" row. */
    static Object teachStates(Req r) {
        JsonObject lead = userByCoachId(r.num("empid", n(signedIn(r), "coachId")));
        if (lead == null) throw new Fail(500, "教练不存在");
        String month = r.str("month");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> allExams = new ArrayList<>();
        for (JsonObject c : scope(lead)) {
            if (n(c, "roleId") != 1 && n(c, "roleId") != 2) continue;
            List<JsonObject> exams = all("exams").stream().filter(e -> n(e, "coachId") == n(c, "coachId") && has(e, "passed"))
                    .filter(e -> month.isEmpty() || s(e, "date").startsWith(month)).toList();
            allExams.addAll(exams);
            rows.add(teachRow(String.valueOf(n(c, "coachId")), s(c, "coachName"), "女".equals(s(c, "sex")) ? 1 : 0,
                    s(c, "headPhoto"), s(c, "teachSubjectName"), exams));
        }
        rows.add(teachRow("0", "总计", 0, null, "", allExams));
        return rows;
    }

    static JsonObject teachRow(String id, String name, int sex, String photo, String teaching, List<JsonObject> exams) {
        return obj("coachId", id, "coachName", name, "sex", sex, "headPhoto", photo, "teachingTypeName", teaching,
                "subjectTwo", subject(exams, 2, "科目二"), "subjectThree", subject(exams, 3, "科目三"), "subjectAll", subject(exams, 0, "合计"));
    }

    static JsonObject subject(List<JsonObject> exams, int subject, String name) {
        List<JsonObject> of = exams.stream().filter(e -> subject == 0 || n(e, "subject") == subject).toList();
        long passed = of.stream().filter(e -> b(e, "passed")).count();
        String percent = of.isEmpty() ? "0%" : Math.round(passed * 100.0 / of.size()) + "%";
        return obj("examCount", of.size(), "qualifiedCount", passed, "qualifiedPercent", percent, "subjectName", name);
    }

    /** Students the coach recruited between the dates, matching the search text. */
    static Object monthEnroll(Req r) {
        JsonObject user = signedIn(r);
        LocalDate[] range = range(r.str("startDate"), r.str("endDate"));
        return all("students").stream()
                .filter(st -> n(st, "recruitCoachId") == n(user, "coachId") && within(date(st, "enrollDate"), range) && matches(st, r.str("stuInfo")))
                .sorted(Comparator.comparing((JsonObject st) -> s(st, "enrollDate")).reversed())
                .map(st -> obj("stuName", s(st, "stuName"), "mobile", s(st, "mobile"), "classCar", s(st, "carType"),
                        "entryDate", s(st, "enrollDate"), "stuHeadPhoto", s(st, "headPhoto"), "sex", n(st, "sex")))
                .toList();
    }

    /** Students assigned to the signed-in coach, newest first. */
    static Object newStudents(Req r) {
        JsonObject user = signedIn(r);
        return assigned(st -> n(st, "coachId") == n(user, "coachId"), r.str("stuBaseInfo")).stream().map(StubServer::allot).toList();
    }

    /** Students assigned to any coach the user oversees, one page. */
    static Object newStudentsPage(Req r) {
        Set<Integer> coaches = coachIds(signedIn(r));
        List<JsonObject> list = assigned(st -> coaches.contains(n(st, "coachId")), r.str("stuBaseInfo"));
        return paged(r, "newAssignStuInfo", list, StubServer::allot);
    }

    /** A page (current, size) of a list, its rows made by row, with the page count and total. */
    static Object paged(Req r, String key, List<JsonObject> list, java.util.function.Function<JsonObject, JsonObject> row) {
        int current = Math.max(1, r.num("current", 1)), size = Math.max(1, r.num("size", 10));
        return obj(key, page(list, current, size).stream().map(row).toList(),
                "current", current, "pages", (list.size() + size - 1) / size, "searchCount", "true", "size", size, "total", list.size());
    }

    static List<JsonObject> assigned(Predicate<JsonObject> whose, String search) {
        return all("students").stream().filter(st -> s(st, "assignDate") != null).filter(whose).filter(st -> matches(st, search))
                .sorted(Comparator.comparing((JsonObject st) -> s(st, "assignDate")).reversed()).toList();
    }

    static JsonObject allot(JsonObject st) {
        JsonObject a = pick(st, "pxno", "idnumber", "stuID", "stuName", "sex", "className", "carType", "mobile");
        a.addProperty("organID", Integer.parseInt(s(st, "organId")));
        a.addProperty("stuHeadPhoto", s(st, "headPhoto"));
        a.addProperty("bzdate", s(st, "assignDate"));
        return a;
    }

    /** Enrollments of the group's students between the dates, per store and coach. */
    static Object storeCountByGroup(Req r) {
        JsonObject lead = userByCoachId(r.num("empId", n(signedIn(r), "coachId")));
        if (lead == null) throw new Fail(500, "教练不存在");
        Set<Integer> coaches = coachIds(lead);
        LocalDate[] range = range(r.str("startTime"), r.str("endTime"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject st : all("students")) {
            if (!coaches.contains(n(st, "coachId")) || !within(date(st, "enrollDate"), range)) continue;
            JsonObject coach = userByCoachId(n(st, "coachId"));
            counts.merge(s(st, "storeName") + "\n" + s(coach, "coachName"), 1, Integer::sum);
        }
        List<JsonObject> detail = counts.entrySet().stream().map(e -> obj("count", e.getValue(),
                "deptName", e.getKey().split("\n")[0], "coachName", e.getKey().split("\n")[1])).toList();
        return obj("allCount", counts.values().stream().mapToInt(Integer::intValue).sum(), "enrollDetail", detail);
    }

    /** Enrollments of the area's stores in the month (recruited ones only when asked), per store. */
    static Object storeCount(Req r, boolean recruitedOnly) {
        signedIn(r);
        String month = r.str("month"), query = r.str("query");
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject st : all("students")) {
            if (!s(st, "organId").equals(r.str("areaId")) || (!month.isEmpty() && !s(st, "enrollDate").startsWith(month))) continue;
            if ((recruitedOnly || r.str("recruit").equals("1")) && !has(st, "recruitCoachId")) continue;
            if (!s(st, "storeName").contains(query)) continue;
            JsonObject store = stores.computeIfAbsent(s(st, "storeId"), id -> obj("count", 0, "storeId", id, "storeName", s(st, "storeName")));
            store.addProperty("count", n(store, "count") + 1);
        }
        List<JsonObject> list = sortByCount(new ArrayList<>(stores.values()), r.str("orderCount"));
        return obj("allCount", list.stream().mapToInt(o -> n(o, "count")).sum(), "list", list);
    }

    /** Students each overseen coach recruited in the month. */
    static Object coachRecruitCount(Req r) {
        JsonObject lead = userByCoachId(r.num("id", n(signedIn(r), "coachId")));
        if (lead == null) throw new Fail(500, "教练不存在");
        String month = r.str("month");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : scope(lead)) {
            if (!s(c, "coachName").contains(r.str("query"))) continue;
            long count = all("students").stream().filter(st -> n(st, "recruitCoachId") == n(c, "coachId"))
                    .filter(st -> month.isEmpty() || s(st, "enrollDate").startsWith(month)).count();
            list.add(obj("coachId", String.valueOf(n(c, "coachId")), "coachName", s(c, "coachName"), "count", count, "positionName", s(c, "roleName")));
        }
        list = sortByCount(list, r.str("orderCount"));
        return obj("allCount", list.stream().mapToInt(o -> n(o, "count")).sum(), "list", list);
    }

    static List<JsonObject> sortByCount(List<JsonObject> list, String order) {
        Comparator<JsonObject> byCount = Comparator.comparingInt(o -> n(o, "count"));
        list.sort("ASC".equalsIgnoreCase(order) ? byCount : byCount.reversed());
        return list;
    }

    /** The statistics period of a month (yyyy-MM) on the area screens, which open on the next month from the 25th:
     *  the 25th of the month before to the 24th. */
    static LocalDate[] period(String month) {
        LocalDate start = LocalDate.parse(month + "-25").minusMonths(1);
        return new LocalDate[]{start, start.plusMonths(1).minusDays(1)};
    }

    /** An area's stock students learning a subject (learnDriverProgress), per group leader (type 1) or per coach of
     *  one group (type 2), matching a coach's or leader's name, ordered by number. */
    static Object stockStudents(Req r) {
        signedIn(r);
        boolean groups = r.num("type", 1) == 1;
        String search = r.str("coachName");
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject st : all("students")) {
            JsonObject c = userByCoachId(n(st, "coachId"));
            if (c == null || n(st, "progress") != r.num("learnDriverProgress", 0) || !s(st, "organId").equals(r.str("areaId"))) continue;
            JsonObject lead = has(c, "leaderId") ? userByCoachId(n(c, "leaderId")) : c;
            if (!s(c, "coachName").contains(search) && !s(lead, "coachName").contains(search)) continue;
            if (groups || r.str("groupId").equals(String.valueOf(n(lead, "coachId")))) counts.merge(n(groups ? lead : c, "coachId"), 1, Integer::sum);
        }
        Comparator<JsonObject> byNum = Comparator.comparingInt(o -> n(o, "num"));
        return counts.entrySet().stream().map(e -> obj("coachName", s(userByCoachId(e.getKey()), "coachName"),
                "job", s(userByCoachId(e.getKey()), "roleName"), "num", e.getValue(), "groupId", groups ? String.valueOf(e.getKey()) : null))
                .sorted("asc".equalsIgnoreCase(r.str("sortOrder")) ? byNum : byNum.reversed()).toList();
    }

    /** Students each of an area's (id) staff recruited in the month's period: those who recruited (recruit 1) or the
     *  others, ordered by count or by position (orderPost). */
    static Object areaCoachCount(Req r) {
        signedIn(r);
        LocalDate[] range = period(r.str("month"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : users()) {
            if (!b(c, "isInnerCoach") || !s(c, "organId").equals(r.str("id")) || !s(c, "coachName").contains(r.str("query"))) continue;
            long count = all("students").stream().filter(st -> n(st, "recruitCoachId") == n(c, "coachId") && within(date(st, "enrollDate"), range)).count();
            if ((count > 0) == r.str("recruit").equals("1")) list.add(obj("coachId", String.valueOf(n(c, "coachId")), "coachName", s(c, "coachName"),
                    "count", count, "positionName", s(c, "roleName")));
        }
        if (r.str("orderPost").isEmpty()) list = sortByCount(list, r.str("orderCount"));
        else list.sort(Comparator.comparingInt((JsonObject o) -> n(userByCoachId(n(o, "coachId")), "roleId") * ("ASC".equalsIgnoreCase(r.str("orderPost")) ? 1 : -1)));
        return obj("allCount", list.stream().mapToInt(o -> n(o, "count")).sum(), "list", list);
    }

    /** Enrollments of each of an area's stores in the month's period (recruited ones only when asked): the stores
     *  that enrolled (recruit 1) or the others. */
    static Object areaStoreCount(Req r, boolean recruitedOnly) {
        signedIn(r);
        LocalDate[] range = period(r.str("month"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject store : all("stores")) {
            if (!s(store, "organId").equals(r.str("areaId")) || !s(store, "storeName").contains(r.str("query"))) continue;
            long count = all("students").stream().filter(st -> s(st, "storeId").equals(s(store, "storeId")) && within(date(st, "enrollDate"), range)
                    && (!recruitedOnly || has(st, "recruitCoachId"))).count();
            if ((count > 0) == r.str("recruit").equals("1")) list.add(obj("count", count, "storeId", s(store, "storeId"), "storeName", s(store, "storeName")));
        }
        list = sortByCount(list, r.str("orderCount"));
        return obj("allCount", list.stream().mapToInt(o -> n(o, "count")).sum(), "list", list);
    }

    // ---------------------------------------------------------------- messages

    static java.util.stream.Stream<JsonObject> visibleMessages(JsonObject user) {
        return all("messages").stream().filter(m -> s(m, "to").equals("*") || s(m, "to").equals(s(user, "userId")));
    }

    static boolean readBy(JsonObject m, JsonObject user) {
        return m.getAsJsonArray("readBy").contains(GSON.toJsonTree(s(user, "userId")));
    }

    static Object messages(Req r) {
        JsonObject user = signedIn(r);
        int type = r.num("msgTypeId", 0), index = Math.max(1, r.num("pageIndex", 1)), size = Math.max(1, r.num("pageSize", 10));
        List<JsonObject> list = visibleMessages(user).filter(m -> type == 0 || n(m, "msgTypeId") == type)
                .sorted(Comparator.comparing((JsonObject m) -> s(m, "date") + " " + s(m, "time")).reversed()).toList();
        return page(list, index, size).stream().map(m -> {
            JsonObject o = pick(m, "id", "msgTypeId", "title", "content");
            String content = s(m, "content");
            o.addProperty("contentShort", content.length() > 20 ? content.substring(0, 20) + "…" : content);
            o.addProperty("addTime", s(m, "date") + " " + s(m, "time"));
            o.addProperty("isRead", readBy(m, user) ? 1 : 0);
            return o;
        }).toList();
    }

    /** Marks one message read, or with id "0" all of one type (0: every type). */
    static Object readMessages(Req r) {
        JsonObject user = signedIn(r);
        String id = r.str("id");
        int type = r.num("msgTypeId", 0);
        List<JsonObject> hit = visibleMessages(user).filter(m -> id.equals("0") ? type == 0 || n(m, "msgTypeId") == type
                : String.valueOf(n(m, "id")).equals(id)).toList();
        if (hit.isEmpty() && !id.equals("0")) throw new Fail(500, "消息不存在");
        hit.stream().filter(m -> !readBy(m, user)).forEach(m -> m.getAsJsonArray("readBy").add(s(user, "userId")));
        return null;
    }

    // ---------------------------------------------------------------- fail factors and exam replies

    /** The coaches (roleId 1 or 2) the user oversees, for a pick list. */
    static Object coachList(Req r) {
        return scope(signedIn(r)).stream().filter(c -> n(c, "roleId") == 1 || n(c, "roleId") == 2)
                .map(c -> obj("empId", n(c, "coachId"), "empName", s(c, "coachName"))).toList();
    }

    /** The kinds of exam arrangement the reply list can be filtered by. */
    static Object orderCodes(Req r) {
        signedIn(r);
        return all("orderCodes").stream().map(o -> pick(o, "name", "code")).toList();
    }

    /** A page of the school's sites of one kind (curSite: 服务网点, 训练点). */
    static Object addressList(Req r) {
        JsonObject user = signedIn(r);
        List<JsonObject> sites = all("sites").stream()
                .filter(x -> s(x, "companyId").equals(s(user, "companyId")) && s(x, "kind").equals(r.str("curSite"))).toList();
        return page(sites, Math.max(1, r.num("pageIndex", 1)), Math.max(1, r.num("pageSize", 20))).stream()
                .map(x -> pick(x, "trainingName", "ridingRoute", "address")).toList();
    }

    /** The school's own coaches, for the address book. */
    static Object allCoaches(Req r) {
        JsonObject user = signedIn(r);
        return all("users").stream().filter(u -> b(u, "isInnerCoach") && s(u, "companyId").equals(s(user, "companyId")))
                .map(u -> obj("coaInfoId", s(u, "userId"), "empName", s(u, "coachName"), "sex", "女".equals(s(u, "sex")) ? "1" : "0", "phone", s(u, "mobile"),
                        "headPhoto", s(u, "headPhoto"), "postionName", s(u, "roleName"), "deptPointName", s(u, "companyName"))).toList();
    }

    /** How often each fail factor was recorded in the failed exams of the user's coaches (coachId 0: all of them), most often first. */
    static Object failElements(Req r) {
        JsonObject user = signedIn(r);
        int coach = r.num("coachId", 0);
        Set<Integer> coaches = coachIds(user);
        LocalDate[] range = range(r.str("beginDate"), r.str("endDate"));
        Map<String, JsonObject> codes = all("failElements").stream().collect(Collectors.toMap(f -> s(f, "bhgCode"), f -> f));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject e : all("exams")) {
            if (!has(e, "failCodes") || !coaches.contains(n(e, "coachId")) || (coach != 0 && n(e, "coachId") != coach)) continue;
            if (!within(date(e, "date"), range)) continue;
            JsonObject st = student(e);
            if (!s(st, "stuName").contains(r.str("stuName"))) continue;
            for (JsonElement c : e.getAsJsonArray("failCodes")) {
                if (r.str("subject").isEmpty() || s(codes.get(c.getAsString()), "bhgSub").equals(r.str("subject"))) counts.merge(c.getAsString(), 1, Integer::sum);
            }
        }
        return counts.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .map(c -> obj("bhgFactorCode", c.getKey(), "bhgName", s(codes.get(c.getKey()), "bhgName"),
                        "bhgScore", s(codes.get(c.getKey()), "bhgScore"), "bhgCodeCount", c.getValue())).toList();
    }

    /** The exam sites that hold exams of a subject (empty: every site). */
    static Object examSites(Req r) {
        signedIn(r);
        String subject = r.str("subject");
        return all("examSites").stream().filter(site -> subject.isEmpty() || site.getAsJsonArray("subjects").contains(GSON.toJsonTree(subject)))
                .map(site -> obj("testSite", s(site, "testSite"))).toList();
    }

    /** The exam office's replies matching subject, car type and site, of the latest maxDate reply days (0: all), newest first. */
    static Object fastestReply(Req r) {
        signedIn(r);
        List<JsonObject> list = all("examReplies").stream()
                .filter(x -> r.str("subject").isEmpty() || s(x, "subject").equals(r.str("subject")))
                .filter(x -> r.str("carType").isEmpty() || s(x, "cartype").equals(r.str("carType")))
                .filter(x -> r.str("testSite").isEmpty() || s(x, "testSite").equals(r.str("testSite")))
                .sorted(Comparator.comparing((JsonObject x) -> s(x, "createDate")).reversed().thenComparing(x -> n(x, "id"))).toList();
        int days = r.num("maxDate", 0);
        List<String> latest = list.stream().map(x -> s(x, "createDate")).distinct().limit(days > 0 ? days : Long.MAX_VALUE).toList();
        return list.stream().filter(x -> latest.contains(s(x, "createDate")))
                .map(x -> obj("id", n(x, "id"), "subject", s(x, "subject"), "cartype", s(x, "cartype"), "testSite", s(x, "testSite"),
                        "zbUsing", s(x, "zbUsing"), "reservationdate", s(x, "reservationDate") + " 00:00:00",
                        "subjectDate", s(x, "subjectDate") + " 00:00:00", "createDate", s(x, "createDate") + " " + s(x, "createTime"),
                        "createOperate", s(x, "createOperate"), "isDelete", false)).toList();
    }

    /** The exams of the coaches the requested coach (coachId or empId, else the user) oversees, within the user's scope, tested
     *  between the dates, of the subject selectType names (an order code; a date kind such as TestDate: any), the student matching
     *  stuName or stuInfo; soonest first. */
    static List<JsonObject> replyExams(Req r) {
        JsonObject user = signedIn(r), who = userByCoachId(r.num("coachId", r.num("empId", n(user, "coachId"))));
        if (who == null) throw new Fail(500, "教练不存在");
        Set<Integer> coaches = coachIds(user);
        coaches.retainAll(coachIds(who));
        String type = r.str("selectType"), name = r.str("stuName").isEmpty() ? r.str("stuInfo") : r.str("stuName");
        return examsBetween(coaches, r).filter(e -> (!type.matches("\\d+") || n(e, "subject") == Integer.parseInt(type))
                && matches(student(e), name)).toList();
    }

    /** The exams of the coaches between the request's startDate and endDate, earliest first. */
    static java.util.stream.Stream<JsonObject> examsBetween(Set<Integer> coaches, Req r) {
        LocalDate[] range = range(r.str("startDate"), r.str("endDate"));
        return all("exams").stream().filter(e -> coaches.contains(n(e, "coachId")) && within(date(e, "date"), range))
                .sorted(Comparator.comparing((JsonObject e) -> s(e, "date") + " " + s(e, "time")));
    }

    /** The fail factors of a subject (科目二, 科目三, or its number). */
    static List<JsonObject> failElementCodes(Req r) {
        signedIn(r);
        String subject = r.str("subject").replace("2", "科目二").replace("3", "科目三");
        return all("failElements").stream().filter(f -> s(f, "bhgSub").equals(subject)).map(f -> pick(f, "id", "bhgCode", "bhgName", "bhgScore", "bhgSub")).toList();
    }

    /** An exam of the user's coaches by its id. */
    static JsonObject exam(Req r, String key) {
        Set<Integer> coaches = coachIds(signedIn(r));
        return all("exams").stream().filter(e -> String.valueOf(n(e, "id")).equals(r.str(key)) && coaches.contains(n(e, "coachId")))
                .findFirst().orElseThrow(() -> new Fail(500, "考试安排不存在"));
    }

    /** Records an exam's fail factors (comma-separated codes of the subject) and remark. */
    static Object editFailElement(Req r) {
        JsonObject e = exam(r, "bkId");
        List<String> known = failElementCodes(r).stream().map(f -> s(f, "bhgCode")).toList();
        JsonArray codes = new JsonArray();
        for (String c : r.str("code").split(",")) {
            if (!known.contains(c)) throw new Fail(500, "不合格因素不存在");
            codes.add(c);
        }
        e.add("failCodes", codes);
        e.addProperty("failRemark", r.str("remark"));
        return null;
    }

    /** The fail factors recorded for an exam (bkid): one record of its codes, comma-separated, and remark. */
    static Object examFailElements(Req r) {
        JsonObject e = exam(r, "bkid");
        if (!has(e, "failCodes") || e.getAsJsonArray("failCodes").isEmpty()) return List.of();
        List<String> codes = new ArrayList<>();
        e.getAsJsonArray("failCodes").forEach(c -> codes.add(c.getAsString()));
        return List.of(obj("bhgFactorCode", String.join(",", codes), "bhgRemark", s(e, "failRemark")));
    }

    /** An exam arrangement as the reply lists show it (ReplyStudentInfo); the subject-3 exam is the road test (路考). */
    static JsonObject replyRow(JsonObject exam) {
        JsonObject st = student(exam);
        return obj("bkid", n(exam, "id"), "stuId", n(st, "stuID"), "stuName", s(st, "stuName"), "sex", n(st, "sex"),
                "mobile", s(st, "mobile"), "stuHeadPhoto", s(st, "headPhoto"), "bzkTypeName", n(exam, "subject") == 2 ? "科目二" : "路考",
                "testDate", s(exam, "date"), "testTime", s(exam, "time"), "testSite", s(exam, "site"),
                "coachName", s(userByCoachId(n(exam, "coachId")), "coachName"));
    }

    /** The coach filter of the leader's reply lists: "全部" (empId 0), then the coaches of coachList. */
    static Object coachesByLeader(Req r) {
        List<Object> list = new ArrayList<>(List.of(obj("empId", 0, "empName", "全部")));
        list.addAll((List<?>) coachList(r));
        return list;
    }

    /** The exams of the user's coaches between startDate and endDate, of subject and coach empId (0: all), earliest first. */
    static List<JsonObject> leaderExams(Req r) {
        int subject = r.num("subject", 0), coach = r.num("empId", 0);
        return examsBetween(coachIds(signedIn(r)), r)
                .filter(e -> (subject == 0 || n(e, "subject") == subject) && (coach == 0 || n(e, "coachId") == coach)).toList();
    }

    /** The leader's exams per coach and subject (ReplyCoachBean), the coach matching coachInfo by name or mobile. */
    static Object replyCoaches(Req r) {
        String search = r.str("coachInfo");
        Map<String, List<JsonObject>> groups = leaderExams(r).stream()
                .collect(Collectors.groupingBy(e -> n(e, "coachId") + "/" + n(e, "subject"), java.util.TreeMap::new, Collectors.toList()));
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> exams : groups.values()) {
            JsonObject first = exams.get(0), last = exams.get(exams.size() - 1), c = userByCoachId(n(first, "coachId"));
            if (!s(c, "coachName").contains(search) && !s(c, "mobile").contains(search)) continue;
            rows.add(obj("bzkTypeId", n(first, "subject"), "bzkTypeName", n(first, "subject") == 2 ? "科目二" : "路考",
                    "empName", s(c, "coachName"), "empId", n(c, "coachId"), "examCount", exams.size(),
                    "firstExamTime", s(first, "date") + " " + s(first, "time"), "lastExamTime", s(last, "date") + " " + s(last, "time"),
                    "headPhoto", s(c, "headPhoto"), "sex", "女".equals(s(c, "sex")) ? 1 : 0,
                    "coachManagerName", s(has(c, "leaderId") ? userByCoachId(n(c, "leaderId")) : c, "coachName")));
        }
        return rows;
    }

    /** The light and voice simulations of the asked subject; open to signed-out users (.pass). */
    static Object bySubject(Req r, String kind) {
        return all(kind).stream().filter(x -> s(x, "subject").equals(r.str("subject"))).toList();
    }

    /** The theory lessons of the asked area and company in the date range, by lecturer; isMyself: the coach signed up. */
    static Object teachPlans(Req r) {
        int coach = n(signedIn(r), "coachId");
        LocalDate[] span = range(r.str("beginDate"), r.str("endDate"));
        return all("teachPlans").stream().filter(p -> n(p, "organId") == r.num("organid", 0) && s(p, "companyId").equals(r.str("companyId"))
                && within(date(p, "date"), span) && s(p, "lecturer").contains(r.str("lecturer"))).sorted(Comparator.comparing(p -> s(p, "date"))).map(p -> {
            JsonObject o = pick(p, "course", "trainTime", "classRoom", "limitMin", "limitMax", "organId", "auditState", "lecturer", "coursesCount");
            o.addProperty("trainDate", s(p, "date"));
            o.addProperty("isMyself", ints(p, "signed").contains(coach) ? 1 : 0);
            o.addProperty("isStart", date(p, "date").isAfter(TODAY) ? 0 : 1);
            o.addProperty("signCount", ints(p, "signed").size());
            return o;
        }).toList();
    }

    // handlers: part teach-a

    static final String[] VIDEO = {"vId", "companyId", "title", "link", "thumb", "descriptionField", "click", "subtype", "leng"};

    /** A page of the school's teaching videos of a subject (type 1 科目二, 2 科目三, 0 all). */
    static Object videosByType(Req r) {
        JsonObject user = signedIn(r);
        int type = r.num("type", 0);
        List<JsonObject> list = all("videos").stream().filter(v -> s(v, "companyId").equals(s(user, "companyId"))
                && (type == 0 || n(v, "subtype") == type)).toList();
        return page(list, Math.max(1, r.num("pageindex", 1)), Math.max(1, r.num("pagesize", 10))).stream().map(v -> pick(v, VIDEO)).toList();
    }

    static JsonObject video(Req r) {
        JsonObject user = signedIn(r);
        return all("videos").stream().filter(v -> s(v, "vId").equals(r.str("id")) && s(v, "companyId").equals(s(user, "companyId")))
                .findFirst().orElseThrow(() -> new Fail(500, "视频不存在"));
    }

    /** The school's documents, newest first, with the user's read flag; fileType -1 all, 0 unread, 1 read. */
    static Object filesByType(Req r) {
        JsonObject user = signedIn(r);
        int type = r.num("fileType", -1);
        List<JsonObject> list = all("files").stream().filter(f -> s(f, "companyId").equals(s(user, "companyId")))
                .sorted(Comparator.comparing((JsonObject f) -> s(f, "date")).reversed())
                .map(f -> obj("id", n(f, "id"), "title", s(f, "title"), "addTime", s(f, "date"), "readFlag", ints(f, "readBy").contains(n(user, "coachId")) ? 1 : 0))
                .filter(f -> type < 0 || n(f, "readFlag") == type).toList();
        return page(list, Math.max(1, r.num("pageindex", 1)), Math.max(1, r.num("pagesize", 10)));
    }

    /** One document of the school; reading it marks it read by the user. */
    static Object fileById(Req r) {
        JsonObject user = signedIn(r);
        JsonObject f = all("files").stream().filter(x -> s(x, "id").equals(r.str("id")) && s(x, "companyId").equals(s(user, "companyId")))
                .findFirst().orElseThrow(() -> new Fail(500, "文件不存在"));
        if (!ints(f, "readBy").contains(n(user, "coachId"))) f.getAsJsonArray("readBy").add(n(user, "coachId"));
        JsonObject o = pick(f, "id", "title", "contents", "fileCode", "accessory");
        o.addProperty("addTime", s(f, "date"));
        return o;
    }

    /** One page of the marketing videos of a category (cateId; empty: all), by sortNum, then by ascs/descs. */
    static Object marketingVideos(Req r) {
        signedIn(r);
        List<JsonObject> list = all("marketingVideos").stream().filter(v -> r.str("cateId").isEmpty() || r.str("cateId").equals(s(v, "cateId")))
                .sorted(byColumns(r, Comparator.comparing((JsonObject o) -> n(o, "sortNum")))).toList();
        return paged(r, "records", list, v -> pick(v, "brief", "clickRate", "coverUrl", "duration", "id", "name", "playUrl", "sortNum"));
    }

    /** The small bytes of a video or attachment that the data names (https://coach.drivingapp.example/files/...). */
    static Reply teachFile(String path) {
        String url = "https://coach.drivingapp.example" + path;
        boolean named = all("videos").stream().anyMatch(v -> url.equals(s(v, "link"))) || all("marketingVideos").stream().anyMatch(v -> url.equals(s(v, "playUrl")))
                || all("files").stream().anyMatch(f -> List.of(s(f, "accessory").split(";")).contains(url));
        return named ? new Reply(200, "application/octet-stream", ("stand-in file " + path).getBytes(StandardCharsets.UTF_8), null)
                : new Reply(404, "text/plain", new byte[0], null);
    }

    // handlers: part teach-b

    /** The potential students added by the coach (coachId) or the coaches it oversees, within the user's scope, between the
     *  dates, of a state (0, -1: any), matching name or phone; newest first. Valid a month from adding; flag 2: ends within a week. */
    static Object potClients(Req r) {
        JsonObject user = signedIn(r), who = userByCoachId(r.num("coachId", n(user, "coachId")));
        if (who == null) throw new Fail(500, "教练不存在");
        Set<Integer> coaches = coachIds(user);
        coaches.retainAll(coachIds(who));
        LocalDate[] range = range(r.str("startDate"), r.str("endDate"));
        int state = r.num("state", 0);
        String q = r.str("nameOrPhone");
        return all("potClients").stream().filter(p -> coaches.contains(n(p, "coachId")) && within(date(p, "addDate"), range)
                        && (state <= 0 || n(p, "codeId") == state) && (s(p, "stuName").contains(q) || s(p, "linkPhone").contains(q)))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "addDate") + s(p, "time")).reversed()).map(p -> {
                    JsonObject o = pick(p, "ptid", "stuName", "sex", "linkPhone", "idNumber", "remark", "codeId", "className", "carType", "intentionDept", "address");
                    LocalDate end = date(p, "addDate").plusMonths(1);
                    o.addProperty("codeName", codeName("potStates", n(p, "codeId")));
                    o.addProperty("heat", codeName("potHeats", n(p, "heat")));
                    o.addProperty("addTime", s(p, "addDate") + " " + s(p, "time"));
                    o.addProperty("endValidataTime", end + " " + s(p, "time"));
                    o.addProperty("flag", end.isAfter(TODAY.plusDays(7)) ? 1 : 2);
                    return o;
                }).toList();
    }

    static String codeName(String list, int id) {
        return all(list).stream().filter(x -> n(x, "id") == id).map(x -> s(x, "codeName")).findFirst().orElse(null);
    }

    /** A potential student of the user's coaches by its id. */
    static JsonObject potClient(Req r, String key) {
        Set<Integer> coaches = coachIds(signedIn(r));
        return all("potClients").stream().filter(p -> String.valueOf(n(p, "ptid")).equals(r.str(key)) && coaches.contains(n(p, "coachId")))
                .findFirst().orElseThrow(() -> new Fail(500, "潜在学员不存在"));
    }

    /** Adds a potential student for the user, in the first state (p null), or updates one; a phone already taken is code 2. */
    static Object savePotClient(Req r, JsonObject p) {
        JsonObject user = signedIn(r);
        if (all("potClients").stream().anyMatch(x -> x != p && s(x, "linkPhone").equals(r.str("linkPhone")))) throw new Fail(2, "手机号码已存在");
        JsonObject c = p != null ? p : obj("ptid", all("potClients").stream().mapToInt(x -> n(x, "ptid")).max().orElse(600) + 1,
                "coachId", n(user, "coachId"), "codeId", 1, "addDate", TODAY.toString(), "time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        for (String[] k : new String[][]{{"stuName", "stuName"}, {"linkPhone", "linkPhone"}, {"idNumber", "idnumber"}, {"remark", "remark"},
                {"className", "className"}, {"carType", "carType"}, {"intentionDept", "intentionDeptName"}, {"address", "address"}}) {
            c.addProperty(k[0], r.str(k[1]));
        }
        c.addProperty("sex", r.str("sex").equals("1") ? "女" : "男");
        c.addProperty("heat", r.num("heat", -1));
        if (r.num("codeId", 0) > 0) c.addProperty("codeId", r.num("codeId", 0));
        if (p == null) fx.getAsJsonArray("potClients").add(c);
        return null;
    }

    /** GetCoachRecruitCount by coach, keeping the coaches who recruited (recruit 1) or the others (2). */
    static Object recruitedOrNot(Req r) {
        String w = r.str("recruit");
        List<JsonObject> list = new ArrayList<>();
        ((JsonObject) coachRecruitCount(r)).getAsJsonArray("list").forEach(c -> {
            if (!w.matches("[12]") || (n(c.getAsJsonObject(), "count") > 0) == w.equals("1")) list.add(c.getAsJsonObject());
        });
        return obj("allCount", list.stream().mapToInt(c -> n(c, "count")).sum(), "list", list);
    }

    // handlers: part students

    /** The school's staff for the address book, in pinyin order, matching searchInfo by name, pinyin, mobile or plate. */
    static Object addressBook(Req r) {
        JsonObject user = signedIn(r);
        String q = r.str("searchInfo").toLowerCase();
        return users().stream().filter(u -> b(u, "isInnerCoach") && s(u, "companyId").equals(s(user, "companyId")))
                .filter(u -> java.util.stream.Stream.of("coachName", "pinyin", "mobile", "plates").anyMatch(k -> has(u, k) && s(u, k).toLowerCase().contains(q)))
                .sorted(Comparator.comparing(u -> s(u, "pinyin"))).map(u -> {
                    List<JsonObject> stus = all("students").stream().filter(st -> n(st, "coachId") == n(u, "coachId")).toList();
                    String stores = stus.stream().map(st -> s(st, "storeName")).distinct().collect(Collectors.joining(","));
                    return obj("empName", s(u, "coachName"), "sex", "女".equals(s(u, "sex")) ? 1 : 0, "section", s(u, "pinyin").substring(0, 1).toUpperCase(),
                            "mobile", s(u, "mobile"), "oragnName", s(u, "companyName"), "positionName", s(u, "roleName"), "headPhoto", s(u, "headPhoto"),
                            "loadStudents", stus.size(), "deptOrganNames", stores.isEmpty() ? null : stores, "plateNumbers", s(u, "plates"),
                            "subjectNames", s(u, "teachSubjectName"));
                }).toList();
    }

    /** The students the coach recruited this month: 未受理 until a coach is assigned, waiting the days from enrolment to that. */
    static Object monthEnrollByCoach(Req r) {
        JsonObject user = signedIn(r);
        return all("students").stream().filter(st -> n(st, "recruitCoachId") == n(user, "coachId") && s(st, "enrollDate").startsWith(TODAY.format(MONTH)))
                .map(st -> obj("headUrl", s(st, "headPhoto"), "sex", n(st, "sex"), "stuName", s(st, "stuName"), "className", s(st, "className"),
                        "stuState", has(st, "assignDate") ? "已受理" : "未受理", "waitValue",
                        java.time.temporal.ChronoUnit.DAYS.between(date(st, "enrollDate"), has(st, "assignDate") ? date(st, "assignDate") : TODAY))).toList();
    }

    /** A coach's (empId, one the user oversees) students learning the warning type's subject (progress) with no exam booked, who have
     *  waited at least its days since their assignment or last exam; longest first. */
    static Object waitDays(Req r) {
        JsonObject type = all("waitTypes").stream().filter(t -> n(t, "id") == r.num("warnId", 0)).findFirst().orElse(null);
        int coach = r.num("empId", 0);
        if (type == null || !coachIds(signedIn(r)).contains(coach)) return List.of();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : all("students")) {
            List<JsonObject> exams = all("exams").stream().filter(e -> n(e, "stuID") == n(st, "stuID")).toList();
            if (n(st, "coachId") != coach || n(st, "progress") != n(type, "progress") || exams.stream().anyMatch(e -> !has(e, "passed"))) continue;
            LocalDate since = exams.stream().map(e -> date(e, "date")).reduce(date(st, "assignDate"), (a, c) -> a.isAfter(c) ? a : c);
            long days = java.time.temporal.ChronoUnit.DAYS.between(since, TODAY);
            if (days >= n(type, "days")) rows.add(obj("stuName", s(st, "stuName"), "sex", n(st, "sex"), "mobile", s(st, "mobile"), "ddz", days, "remark", s(st, "className")));
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> n(o, "ddz")).reversed());
        return rows;
    }

    // handlers: part stats-contacts

    /** Picture store (Qiniu): upload token -> bucket, and each stored key -> its bucket. */
    static final Map<String, String> upTokens = new HashMap<>(), stored = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();

    /** A token in Qiniu's form (access key, signature, URL-safe Base64 of the put policy) for a bucket. */
    static String upToken(String bucket) {
        if (bucket.isEmpty()) throw new Fail(500, "bucketName不能为空");
        String policy = GSON.toJson(obj("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + 3600));
        // Qiniu's token is the access key, then an HMAC-SHA1 signature of the encoded policy made
        // with the secret key, then the encoded policy; here the first part is the fixed "stub"
        // and the middle a random UUID, so a token is accepted only because upTokens remembers it.
        String token = "stub:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        upTokens.put(token, bucket);
        return token;
    }

    /** Qiniu's form upload (POST on its upload hosts, multipart token, key, file): keeps the key in the token's bucket and the file's bytes under it. */
    static Reply qiniuPut(String form) {
        // The policy's deadline is never read back, so a token works for the whole run, while
        // Qiniu refuses an expired one.
        String bucket = upTokens.get(formField(form, "token")), key = formField(form, "key");
        java.util.regex.Matcher file = java.util.regex.Pattern.compile("name=\"file\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n").matcher(form);
        // Without a key field the upload fails here; Qiniu accepts such a form and names the file
        // after its hash.
        boolean ok = bucket != null && key != null && file.find();
        if (ok) {
            stored.put(key, bucket);
            String boundary = form.substring(0, form.indexOf("\r\n"));
            uploads.put(imgName(key), form.substring(file.end(), form.indexOf("\r\n" + boundary, file.end())).getBytes(StandardCharsets.ISO_8859_1));
        }
        // The hash is the hex hashCode of the whole form text, not Qiniu's etag of the file
        // content, so the same file sent twice can get different hashes.
        JsonObject answer = ok ? obj("key", key, "hash", Integer.toHexString(form.hashCode())) : obj("error", "bad token");
        return new Reply(ok ? 200 : 401, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), ok ? "stored " + key : null);
    }

    static String formField(String form, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(form);
        return m.find() ? m.group(1) : null;
    }

    /** The download URL of a stored picture: the pages host serves its bytes (as /img/<key>.png). */
    static Object downUrl(Req r) {
        String key = r.str("fileName");
        if (!r.str("bucketName").equals(stored.get(key))) throw new Fail(500, "文件不存在");
        return obj("downUrl", picUrl(key));
    }

    static String picUrl(String key) {
        return "https://coach.drivingapp.example/img/" + imgName(key) + ".png";
    }

    /** An upload's key as the pages host names its picture: no leading slash, no extension. */
    static String imgName(String key) {
        return key.replaceFirst("^/", "").replaceFirst("\\.\\w+$", "");
    }

    // handlers: part me-profile

    /** The user's points ledger, newest first. */
    static List<JsonObject> points(JsonObject user) {
        return all("points").stream().filter(p -> s(p, "userId").equals(s(user, "userId")))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "date") + " " + s(p, "time")).reversed()).toList();
    }

    /** The points a user earned in the month of end (yyyy-MM-dd HH:mm:ss), up to end. */
    static int monthPoints(JsonObject user, String end) {
        return points(user).stream().filter(p -> n(p, "score") > 0 && s(p, "date").startsWith(end.substring(0, 7))
                && (s(p, "date") + " " + s(p, "time")).compareTo(end) <= 0).mapToInt(p -> n(p, "score")).sum();
    }

    /** The balance, this month's points and the latest task that earned points. */
    static Object minePoints(Req r) {
        JsonObject user = signedIn(r), last = points(user).stream().filter(p -> n(p, "score") > 0).findFirst().orElse(new JsonObject());
        JsonObject task = all("pointTasks").stream().filter(t -> s(t, "taskName").equals(s(last, "taskName"))).findFirst().orElse(new JsonObject());
        return obj("nowScore", points(user).stream().mapToInt(p -> n(p, "score")).sum(),
                "monthScore", monthPoints(user, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))),
                "addTime", has(last, "date") ? date(last, "date").format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")) : "",
                "taskName", s(last, "taskName"), "taskWhere", s(task, "taskWhere"), "taskScore", n(last, "score"));
    }

    /** A task done (profile, style, video): its points, unless the ledger has them within the task's days. */
    static Object addPoints(Req r) {
        JsonObject user = signedIn(r), task = all("pointTasks").stream().filter(t -> n(t, "taskId") == r.num("taskId", 0))
                .findFirst().orElseThrow(() -> new Fail(0, "任务不存在"));
        boolean done = points(user).stream().anyMatch(p -> s(p, "taskName").equals(s(task, "taskName"))
                && date(p, "date").isAfter(TODAY.minusDays(n(task, "taskTime"))));
        if (!done) fx.getAsJsonArray("points").add(obj("userId", s(user, "userId"), "taskName", s(task, "taskName"),
                "score", n(task, "taskScore"), "date", TODAY.toString(), "time", LocalTime.now().withNano(0).toString()));
        return obj("flag", done ? 0 : 1, "remark", done ? "" : "+" + n(task, "taskScore"));
    }

    /** A page of the ledger: inOrOut 0 all, 1 earned, 2 spent. */
    static Object pointsDetail(Req r) {
        int io = r.num("inOrOut", 0), pg = Math.max(1, r.num("pageNum", 1));
        List<JsonObject> list = points(signedIn(r)).stream().filter(p -> io == 0 || (n(p, "score") > 0) == (io == 1)).toList();
        return obj("page", obj("pageCount", list.size()), "minePoints", page(list, pg, Math.max(1, r.num("pageCount", 20))).stream()
                .map(p -> obj("pageNum", pg, "taskName", s(p, "taskName"), "addTime", s(p, "date") + " " + s(p, "time"),
                        "taskScore", Math.abs(n(p, "score")), "inOrOut", n(p, "score") > 0 ? 1 : 2)).toList());
    }

    /** The tasks of the user's role with their menu's route; flag 1 once the ledger has one. */
    static Object pointTasks(Req r) {
        JsonObject user = signedIn(r);
        return all("pointTasks").stream().filter(t -> n(t, "taskRoleId") == n(user, "roleId")).map(t -> {
            JsonObject m = all("menus").stream().filter(x -> n(x, "menuId") == n(t, "menuId")).findFirst().orElse(new JsonObject()),
                    o = pick(t, "taskName", "taskWhere", "taskTime", "taskScore", "taskRoleId", "menuId");
            pick(m, "menuName", "menuIcon", "url", "route", "mobId", "module", "host").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            o.addProperty("flag", points(user).stream().anyMatch(p -> s(p, "taskName").equals(s(t, "taskName"))) ? 1 : 0);
            return o;
        }).toList();
    }

    /** This month's points ranking up to endTime of the inner staff of the user's school (orderType 1) or area (2). */
    static Object pointsRank(Req r) {
        JsonObject user = signedIn(r);
        String key = r.num("orderType", 1) == 2 ? "organId" : "companyId", end = r.str("endTime");
        List<JsonObject> list = users().stream().filter(u -> b(u, "isInnerCoach") && s(u, key).equals(s(user, key)))
                .sorted(Comparator.comparing((JsonObject u) -> -monthPoints(u, end))).toList();
        int pg = Math.max(1, r.num("pageNum", 1)), size = Math.max(1, r.num("pageCount", 50)), mine = list.indexOf(user) + 1;
        return obj("rankTime", end, "mine", obj("displayID", mine, "sumTaskScore", monthPoints(user, end)), "page", obj("pageCount", list.size()),
                "rank", page(list, pg, size).stream().map(u -> obj("pageNum", pg, "valueId", list.indexOf(u) + 1, "displayId", list.indexOf(u) + 1,
                        "coachId", n(u, "coachId"), "headPhoto", s(u, "headPhoto"), "coachName", s(u, "coachName"), "carType", s(u, "carType"),
                        "subject", s(u, "teachSubjectName"), "sumTaskScore", monthPoints(u, end))).toList());
    }

    static JsonObject goods(int eid) {
        return all("pointGoods").stream().filter(g -> n(g, "exchangeID") == eid).findFirst().orElseThrow(() -> new Fail(500, "商品不存在"));
    }

    static String goodsImg(JsonObject g) {
        return s(StreamSupport.stream(g.getAsJsonArray("imgs").spliterator(), false).map(JsonElement::getAsJsonObject).min(Comparator.comparing(i -> n(i, "orderByNum"))).orElseThrow(), "img");
    }

    /** Exchanges a goods for its points: out of stock is flag 2, too few points flag 1; else stock and points go down and the exchange is kept. */
    static Object redeem(Req r) {
        JsonObject user = signedIn(r), g = goods(r.num("eid", 0));
        int have = points(user).stream().mapToInt(p -> n(p, "score")).sum(), seq = all("pointExchanges").size() + 1;
        if (n(g, "stock") <= 0) return obj("flag", 2, "remark", "库存不足，兑换失败");
        if (have < n(g, "score")) return obj("flag", 1, "remark", "积分不足，当前积分" + have + "分");
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        g.addProperty("stock", n(g, "stock") - 1);
        fx.getAsJsonArray("points").add(obj("userId", s(user, "userId"), "taskName", "兑换" + s(g, "name"), "score", -n(g, "score"), "date", TODAY.toString(), "time", time));
        fx.getAsJsonArray("pointExchanges").add(obj("userId", s(user, "userId"), "exchangeID", n(g, "exchangeID"), "orderNumber", String.format("DH%06d", seq),
                "number", n(g, "exchangeID") + String.format("%04d", seq), "date", TODAY.toString(), "time", time, "makeState", 0));
        return obj("flag", 0, "remark", "兑换成功，消耗" + n(g, "score") + "积分");
    }

    /** A page of the user's exchanges, newest first; an unused one past its goods' end date is expired (2). */
    static Object redeemed(Req r) {
        JsonObject user = signedIn(r);
        List<JsonObject> list = all("pointExchanges").stream().filter(e -> s(e, "userId").equals(s(user, "userId")))
                .sorted(Comparator.comparing((JsonObject e) -> s(e, "date") + " " + s(e, "time")).reversed()).map(e -> {
                    JsonObject g = goods(n(e, "exchangeID"));
                    return obj("addTime", s(e, "date") + " " + s(e, "time"), "orderNumber", s(e, "orderNumber"),
                            "makeState", n(e, "makeState") == 0 && date(g, "endDate").isBefore(TODAY) ? 2 : n(e, "makeState"),
                            "img", goodsImg(g), "name", s(g, "name"), "number", s(e, "number"), "dateStr", s(g, "endDate"));
                }).toList();
        return obj("detail", page(list, Math.max(1, r.num("pageNum", 1)), Math.max(1, r.num("pageCount", 20))));
    }

    // handlers: part me-points

    /** The user's style (signature and photos), empty until saved. */
    static JsonObject style(JsonObject user) {
        return all("coachStyles").stream().filter(x -> s(x, "userId").equals(s(user, "userId"))).findFirst().orElse(new JsonObject());
    }

    static Object saveStyle(Req r) {
        JsonObject user = signedIn(r), st = style(user);
        if (!has(st, "userId")) fx.getAsJsonArray("coachStyles").add(st);
        st.addProperty("userId", s(user, "userId"));
        st.addProperty("content", r.str("content"));
        st.add("photo", GSON.toJsonTree(r.list("photo")));
        return null;
    }

    static final String[] COACH_VIDEO = {"clickRate", "coverUrl", "duration", "id", "likeNum", "name", "videoStatus"};

    static List<JsonObject> coachVideos(JsonObject user) {
        return all("coachVideos").stream().filter(v -> s(v, "userId").equals(s(user, "userId"))).toList();
    }

    /** One of the user's videos by id. */
    static JsonObject coachVideo(Req r) {
        return coachVideos(signedIn(r)).stream().filter(v -> s(v, "id").equals(r.str("id"))).findFirst().orElseThrow(() -> new Fail(500, "视频不存在"));
    }

    /** A video to play (counts a click) with a one-time play auth and the user's other videos. */
    static Object playCoachVideo(Req r) {
        JsonObject v = coachVideo(r), o = pick(v, COACH_VIDEO);
        v.addProperty("clickRate", n(v, "clickRate") + 1);
        o.addProperty("clickRate", n(v, "clickRate"));
        o.addProperty("likeFlag", false);
        o.addProperty("vid", s(v, "vid"));
        o.addProperty("playAuth", UUID.randomUUID().toString());
        o.add("otherVideo", GSON.toJsonTree(coachVideos(signedIn(r)).stream().filter(x -> x != v).map(x -> pick(x, COACH_VIDEO)).toList()));
        return o;
    }

    /** The video cloud's uploads (the VOD upload client's stand-in sends to vod/upload): video id -> {userId, auth, size (-1: not yet)}. */
    static final Map<String, JsonObject> vodUploads = new HashMap<>();

    /** Opens an upload for the user: a new video id, its auth and the address to send the file to (base64 of a URL). */
    static Object uploadAuth(Req r) {
        JsonObject user = signedIn(r);
        String vid = UUID.randomUUID().toString().replace("-", ""), auth = UUID.randomUUID().toString();
        vodUploads.put(vid, obj("userId", s(user, "userId"), "fileName", r.str("fileName"), "auth", auth, "size", -1));
        String address = "https://" + STU_HOST + "/api/vod/upload?videoId=" + vid;
        return obj("aliUserId", "", "requestId", UUID.randomUUID().toString(), "uploadAddress",
                Base64.getEncoder().encodeToString(address.getBytes(StandardCharsets.UTF_8)), "uploadAuth", auth, "videoId", vid);
    }

    /** The video cloud receives a file's bytes (base64 "data") for an upload opened with its auth. */
    static Object vodUpload(Req r) {
        JsonObject u = vodUploads.get(r.str("videoId"));
        if (u == null || !s(u, "auth").equals(r.str("uploadAuth"))) throw new Fail(403, "上传凭证无效");
        u.addProperty("size", Base64.getDecoder().decode(r.str("data")).length);
        return null;
    }

    /** Lists an uploaded video of the user under its name, under review. */
    static Object saveCoachVideo(Req r) {
        JsonObject user = signedIn(r), u = vodUploads.get(r.str("vid"));
        if (u == null || !s(u, "userId").equals(s(user, "userId")) || n(u, "size") < 0) throw new Fail(500, "视频未上传");
        fx.getAsJsonArray("coachVideos").add(obj("id", r.str("vid"), "userId", s(user, "userId"), "name", r.str("name"), "vid", r.str("vid"),
                "coverUrl", "https://coach.drivingapp.example/img/" + r.str("vid") + ".png", "duration", "", "clickRate", 0, "likeNum", 0, "videoStatus", "审核中"));
        return null;
    }

    /** A page of the students' comments on a coach (thirdPartyId), newest first. */
    static Object commentRecords(Req r) {
        signedIn(r);
        List<JsonObject> list = all("coachComments").stream().filter(c -> s(c, "coachId").equals(r.str("thirdPartyId")))
                .sorted(Comparator.comparing((JsonObject c) -> s(c, "date")).reversed()).toList();
        return paged(r, "records", list, c -> pick(c, "content", "score", "tags"));
    }

    // handlers: part me-media

    /** The message types with the user's switch (msgOff: the types switched off). */
    static Object msgConfig(Req r) {
        JsonObject u = signedIn(r);
        return all("msgTypes").stream().map(t -> obj("coachId", s(u, "coachId"), "msgTypeId", n(t, "id"), "msgTypeName", s(t, "msgTypeName"),
                "remark", s(t, "remark"), "switch", ints(u, "msgOff").contains(n(t, "id")) ? 0 : 1)).toList();
    }

    static Object setMsgConfig(Req r) {
        JsonObject u = signedIn(r);
        List<Integer> off = ints(u, "msgOff");
        off.remove(Integer.valueOf(r.num("msgTypeId", 0)));
        if (r.num("switch", 1) == 0) off.add(r.num("msgTypeId", 0));
        u.add("msgOff", GSON.toJsonTree(off));
        return null;
    }

    static final int SHOWN_REPLIES = 1;

    static List<JsonObject> all(JsonObject o, String key) {
        return StreamSupport.stream(o.getAsJsonArray(key).spliterator(), false).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    /** A feedback (feedbackId null: with its first replies) or one of its replies (type 1 the user's, 2 the service's); an uploaded picture's key as its download URL. */
    static JsonObject feedbackRow(JsonObject f, String feedbackId) {
        List<JsonObject> replies = feedbackId == null ? all(f, "replies") : null;
        JsonObject u = s(f, "userId") == null ? null : user(s(f, "userId"));
        return obj("content", s(f, "content"), "createdTime", LocalDateTime.of(date(f, "date"), LocalTime.parse(s(f, "time")))
                        .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(), "feedbackId", feedbackId,
                "flag", replies != null && replies.size() > SHOWN_REPLIES, "id", s(f, "id"), "imgUrl", null,
                "imgs", StreamSupport.stream(f.getAsJsonArray("imgs").spliterator(), false)
                        .map(i -> stored.containsKey(i.getAsString()) ? picUrl(i.getAsString()) : i.getAsString()).toList(), "parentId", null,
                "replyList", replies == null ? null : replies.stream().limit(SHOWN_REPLIES).map(x -> feedbackRow(x, s(f, "id"))).toList(),
                "showCount", SHOWN_REPLIES, "type", s(f, "type"), "userId", s(f, "userId"), "userName", u == null ? "客服" : s(u, "userName"));
    }

    /** The user's feedback, newest first. */
    static Object feedbacks(Req r) {
        String me = s(signedIn(r), "userId");
        return paged(r, "records", all("feedbacks").stream().filter(f -> s(f, "userId").equals(me))
                .sorted(Comparator.comparing((JsonObject f) -> s(f, "date") + " " + s(f, "time")).reversed()).toList(), f -> feedbackRow(f, null));
    }

    static JsonObject feedback(Req r) {
        String me = s(signedIn(r), "userId");
        return all("feedbacks").stream().filter(f -> s(f, "id").equals(r.str("feedbackId")) && s(f, "userId").equals(me)).findFirst()
                .orElseThrow(() -> new Fail(500, "反馈不存在"));
    }

    /** A new feedback or reply of the signed-in user, dated now. */
    static JsonObject written(Req r, Object... kv) {
        if (r.str("content").isEmpty()) throw new Fail(500, "请填写反馈内容");
        JsonObject o = obj(kv);
        o.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("userId", s(signedIn(r), "userId"));
        o.addProperty("content", r.str("content"));
        o.add("imgs", GSON.toJsonTree(r.list("imgs")));
        o.addProperty("date", TODAY.toString());
        o.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        return o;
    }

    static Object saveFeedback(Req r) {
        if (all("feedbackTypes").stream().noneMatch(t -> s(t, "id").equals(r.str("questionTypeId")))) throw new Fail(500, "请选择问题类型");
        fx.getAsJsonArray("feedbacks").add(written(r, "questionTypeId", r.str("questionTypeId"), "replies", List.of()));
        return null;
    }

    static Object saveReply(Req r) {
        feedback(r).getAsJsonArray("replies").add(written(r, "type", r.str("type")));
        return null;
    }

    /** The user, once a pay password is set (else 70000) and WeChat bound (else 70001). */
    static JsonObject payReady(JsonObject u, boolean wx) {
        // the account's WeChat goes with these answers too: the withdraw screen shows it in every branch
        Fail f = s(u, "payPwd") == null ? new Fail(70000, "请先设置支付密码") : wx && s(u, "wxNickname") == null ? new Fail(70001, "请先绑定微信") : null;
        if (f == null) return u;
        f.result = wxInfo(u);
        throw f;
    }

    static JsonObject wxInfo(JsonObject u) {
        return obj("headUrl", has(u, "wxHeadUrl") ? s(u, "wxHeadUrl") : "", "nickname", has(u, "wxNickname") ? s(u, "wxNickname") : "");
    }

    /** A withdrawal to the bound WeChat: a pending ledger entry that lowers the balance. */
    static Object cash(Req r) {
        JsonObject u = payReady(signedIn(r), true);
        BigDecimal a = new BigDecimal(r.str("cashMoeny"));
        if (a.compareTo(wallet(u).get("balance").getAsBigDecimal()) > 0) throw new Fail(70002, "余额不足");
        if (!s(u, "payPwd").equals(r.str("payPwd"))) throw new Fail(70003, "支付密码错误");
        fx.getAsJsonArray("ledger").add(obj("userId", s(u, "userId"), "amount", a.negate().setScale(2).toPlainString(), "title", "提现到微信",
                "date", TODAY.toString(), "time", String.format("%tT", LocalTime.now()), "pending", true));
        return null;
    }

    static Object setPayPwd(Req r) {
        JsonObject u = signedIn(r);
        takeTicket(r.str("passCheckTicket"), s(u, "mobile"), "setPayPwd");
        u.addProperty("payPwd", r.str("newPwd"));
        return null;
    }

    /** Binds the WeChat account that granted the code (fixture wxGrants) after an SMS check. */
    static Object bandingWx(Req r) {
        JsonObject u = signedIn(r);
        takeTicket(r.str("passCheckTicket"), s(u, "mobile"), "bindWx");
        JsonElement wx = fx.getAsJsonObject("wxGrants").get(r.str("grantCode"));
        if (wx == null) throw new Fail(500, "微信授权失败");
        u.addProperty("wxNickname", s(wx.getAsJsonObject(), "nickname"));
        u.addProperty("wxHeadUrl", s(wx.getAsJsonObject(), "headUrl"));
        return wxInfo(u);
    }

    // handlers: part money

    /** The APK of a version record (its packageAddress), as the app's download manager fetches it. */
    static Reply apk(String path) {
        String url = "https://coach.drivingapp.example" + path;
        return all("versions").stream().anyMatch(v -> url.equals(s(v, "packageAddress")))
                ? new Reply(200, "application/vnd.android.package-archive", ("stand-in APK " + path).getBytes(StandardCharsets.UTF_8), null)
                : new Reply(404, "text/plain", new byte[0], null);
    }

    // handlers: part enroll-web

    /** A weex page's JS bundle, by its path (fixture weexBundles). */
    static Reply weexBundle(String path) {
        JsonElement js = fx.getAsJsonObject("weexBundles").get(path);
        return js == null ? new Reply(404, "text/plain", new byte[0], null)
                : new Reply(200, "application/javascript; charset=utf-8", js.getAsString().getBytes(StandardCharsets.UTF_8), null);
    }

    // handlers: part weex

    /** The exam-room API's user: its ctl-token carries the coach token of the app's sign-in. */
    static JsonObject examUser(Req r) {
        String[] session = sessions.get(r.header("ctl-token"));
        if (session == null || !session[0].equals("coach")) throw new Fail(401, "账号凭证已失效，请重新登录");
        return user(session[1]);
    }

    static String examConfig(String name) {
        return all("examConfig").stream().filter(c -> s(c, "name").equals(name)).map(c -> s(c, "value")).findFirst().orElse("0");
    }

    static JsonObject examPlan(int id) {
        return all("examPlans").stream().filter(p -> n(p, "id") == id).findFirst().orElseThrow(() -> new Fail(500, "场次不存在"));
    }

    /** A booking holds its place while not cancelled: with students, or for 5 minutes after it was taken. */
    static boolean examHolds(JsonObject b) {
        return !b(b, "cancelled") && (!all(b, "students").isEmpty() || LocalDateTime.parse(s(b, "heldAt")).plusMinutes(5).isAfter(LocalDateTime.now()));
    }

    static List<JsonObject> examBookings(int planId) {
        return all("examBookings").stream().filter(b -> n(b, "planId") == planId && examHolds(b)).toList();
    }

    /** A session's places per car type (C1, the rest): total and used; isOrder when the coach holds one. */
    static Object examMakePlans(Req r) {
        JsonObject u = examUser(r);
        return all("examPlans").stream().filter(p -> s(p, "date").equals(r.str("planDate"))
                && (r.str("examRoomName").isEmpty() || s(p, "examroomName").equals(r.str("examRoomName")))).map(p -> {
            List<JsonObject> bs = examBookings(n(p, "id"));
            JsonObject o = pick(p, "id", "examroomID", "startTime", "endTime", "parkinglogC1", "parkinglogC2", "isPublic");
            o.addProperty("planDate", s(p, "date"));
            o.addProperty("carTypeC1", "C1");
            o.addProperty("carTypeC2", "C2");
            o.addProperty("useParkinglogC1", bs.stream().filter(b -> s(b, "carType").equals("C1")).count());
            o.addProperty("useParkinglogC2", bs.stream().filter(b -> !s(b, "carType").equals("C1")).count());
            o.addProperty("isOrder", bs.stream().anyMatch(b -> n(b, "coachId") == n(u, "coachId")) ? 1 : 0);
            return o;
        }).toList();
    }

    /** "1;id": a place held for 5 minutes; "2;id": the coach's booking of the session; else the reason shown. */
    static Object examBook(Req r) {
        JsonObject u = examUser(r), p = examPlan(r.num("makePlanID", 0));
        if (ints(fx, "examBlacklist").contains(n(u, "coachId"))) return "您的账号在考场预约黑名单中，不能进行考场预约";
        List<JsonObject> bs = examBookings(n(p, "id"));
        JsonObject mine = bs.stream().filter(b -> n(b, "coachId") == n(u, "coachId")).findFirst().orElse(null);
        if (mine != null) return "2;" + s(mine, "id");
        boolean c1 = r.str("examcarType").equals("C1");
        if (bs.stream().filter(b -> s(b, "carType").equals("C1") == c1).count() >= n(p, c1 ? "parkinglogC1" : "parkinglogC2")) return "该场次已约满，请选择其他场次";
        int id = all("examBookings").stream().mapToInt(b -> n(b, "id")).max().orElse(900) + 1;
        fx.getAsJsonArray("examBookings").add(obj("id", id, "planId", n(p, "id"), "coachId", n(u, "coachId"), "carNo", r.str("licensePlan"),
                "carType", r.str("examcarType"), "subject", r.str("examSubject"), "students", new JsonArray(), "heldAt", LocalDateTime.now().toString()));
        return "1;" + id;
    }

    /** The coach's students by name, less those already in a session of the day; with their next exam. */
    static Object examStudents(Req r) {
        JsonObject u = examUser(r);
        Set<String> taken = all("examBookings").stream().filter(b -> examHolds(b) && s(examPlan(n(b, "planId")), "date").equals(r.str("planDate")))
                .flatMap(b -> all(b, "students").stream()).map(x -> s(x, "stuId")).collect(Collectors.toSet());
        return all("students").stream().filter(st -> n(st, "coachId") == n(u, "coachId") && matches(st, r.str("stuName")) && !taken.contains(s(st, "stuID"))).map(st -> {
            JsonObject e = all("exams").stream().filter(x -> n(x, "stuID") == n(st, "stuID") && !date(x, "date").isBefore(TODAY)).findFirst().orElse(new JsonObject());
            return obj("stuId", s(st, "stuID"), "stuName", s(st, "stuName"), "sex", s(st, "sex"), "mobile", s(st, "mobile"), "testDate", s(e, "date"), "testSite", s(e, "site"));
        }).toList();
    }

    /** "1" added; "2" the 5-minute hold ran out; "0" none chosen or over the session's student limit. */
    static Object examAddStudents(Req r) {
        JsonObject u = examUser(r);
        JsonObject b = all("examBookings").stream().filter(x -> s(x, "id").equals(r.str("planId")) && n(x, "coachId") == n(u, "coachId")).findFirst().orElse(null);
        if (b == null || !examHolds(b)) return "2";
        String[] ids = r.str("stuId").split(","), names = r.str("stuName").split(",");
        if (r.str("stuId").isEmpty() || all(b, "students").size() + ids.length > Integer.parseInt(examConfig("student_limit"))) return "0";
        for (int i = 0; i < ids.length; i++) b.getAsJsonArray("students").add(obj("stuId", ids[i], "stuName", names[i]));
        return "1";
    }

    /** The bookings of the coaches the user oversees, by session date range and student name. */
    static Object examCoachPlans(Req r) {
        Set<Integer> mine = coachIds(examUser(r));
        LocalDate[] range = range(r.str("startTime"), r.str("endTime"));
        return all("examBookings").stream().filter(b -> mine.contains(n(b, "coachId")) && examHolds(b) && within(date(examPlan(n(b, "planId")), "date"), range)
                && (r.str("stuName").isEmpty() || all(b, "students").stream().anyMatch(x -> s(x, "stuName").contains(r.str("stuName"))))).map(b -> {
            JsonObject p = examPlan(n(b, "planId"));
            return obj("id", s(b, "id"), "planDate", s(p, "date"), "planTime", s(p, "startTime") + "-" + s(p, "endTime"), "licensePlate", s(b, "carNo"),
                    "examSubject", s(b, "subject"), "examcarType", s(b, "carType"), "examroomName", s(p, "examroomName"), "later", "0",
                    "isPublic", s(p, "isPublic"), "stuName", all(b, "students").stream().map(x -> s(x, "stuName")).collect(Collectors.joining(",")));
        }).sorted(Comparator.comparing((JsonObject o) -> s(o, "planDate") + s(o, "planTime"))).toList();
    }

    /** "0" cancelled; "1" no such booking; "2" fewer hours than cancel_order_time remain before the session. */
    static Object examCancel(Req r) {
        Set<Integer> mine = coachIds(examUser(r));
        JsonObject b = all("examBookings").stream().filter(x -> s(x, "id").equals(r.str("coachPlanId")) && mine.contains(n(x, "coachId")) && examHolds(x)).findFirst().orElse(null);
        if (b == null) return "1";
        JsonObject p = examPlan(n(b, "planId"));
        LocalDateTime start = LocalDateTime.of(date(p, "date"), LocalTime.parse(s(p, "startTime")));
        if (start.minusHours(Integer.parseInt(examConfig("cancel_order_time"))).isBefore(LocalDateTime.now())) return "2";
        b.addProperty("cancelled", true);
        return "0";
    }

    // handlers: part exam-room

    // handlers: part me-settings

    // ---------------------------------------------------------------- wallet

    /** The user's ledger, oldest first, each entry with the balance after it. */
    static List<JsonObject> ledger(JsonObject user) {
        List<JsonObject> list = all("ledger").stream().filter(e -> s(e, "userId").equals(s(user, "userId")))
                .sorted(Comparator.comparing((JsonObject e) -> s(e, "date") + " " + s(e, "time"))).toList();
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject e : list) {
            balance = balance.add(amount(e));
            e.addProperty("after", balance);
        }
        return list;
    }

    static BigDecimal amount(JsonObject e) {
        return new BigDecimal(s(e, "amount"));
    }

    static JsonObject wallet(JsonObject user) {
        BigDecimal balance = BigDecimal.ZERO, today = BigDecimal.ZERO, income = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO, pending = BigDecimal.ZERO;
        for (JsonObject e : ledger(user)) {
            BigDecimal a = amount(e);
            balance = balance.add(a);
            if (a.signum() > 0) {
                income = income.add(a);
                if (date(e, "date").equals(TODAY)) today = today.add(a);
            } else if (b(e, "pending")) {
                pending = pending.subtract(a);
            } else {
                withdrawn = withdrawn.subtract(a);
            }
        }
        return obj("balance", balance.setScale(2), "todayIncome", today.setScale(2), "totalIncome", income.setScale(2),
                "totalWithdraw", withdrawn.setScale(2), "withdrawing", pending.setScale(2));
    }

    static Object balanceDetail(Req r) {
        JsonObject user = signedIn(r);
        LocalDate[] range = range(r.str("beginDate"), r.str("endDate"));
        String direction = r.str("directionFlag");
        List<JsonObject> list = new ArrayList<>(ledger(user).stream().filter(e -> within(date(e, "date"), range))
                .filter(e -> direction.isEmpty() || (amount(e).signum() > 0) == Boolean.parseBoolean(direction)).toList());
        java.util.Collections.reverse(list);
        int current = Math.max(1, r.num("current", 1)), size = Math.max(1, r.num("size", 10));
        List<JsonObject> records = page(list, current, size).stream().map(e -> obj("afterTransacationMoney", e.get("after"),
                "createdTime", s(e, "date") + " " + s(e, "time"), "directionFlag", amount(e).signum() > 0,
                "titleDesc", s(e, "title"), "transacationMoney", amount(e).abs())).toList();
        return obj("countId", null, "current", current, "hitCount", false, "maxLimit", null, "optimizeCountSql", true,
                "orders", List.of(), "pages", (list.size() + size - 1) / size, "records", records, "searchCount", true,
                "size", size, "total", list.size());
    }

    // ---------------------------------------------------------------- materials and posters

    /** One page of a school's materials or posters (plus everyone's), top ones first, then by ascs/descs, then newest. */
    static Object listPage(Req r, String kind, JsonObject user) {
        String school = r.str("schoolId");
        Comparator<JsonObject> order = byColumns(r, Comparator.comparing((JsonObject o) -> !b(o, "isTop")))
                .thenComparing((JsonObject o) -> s(o, "date"), Comparator.reverseOrder());
        List<JsonObject> list = all(kind).stream().filter(o -> s(o, "schoolId").equals("0") || s(o, "schoolId").equals(school))
                .sorted(order).toList();
        String[] fields = kind.equals("materials")
                ? new String[]{"logoUrl", "name", "content", "hotLine", "id", "imgs", "isTop", "releaseType", "usedCount"}
                : new String[]{"id", "logoName", "logoUrl", "name", "releaseType", "url", "usedCount"};
        return paged(r, "records", list, o -> pick(o, fields));
    }

    /** first, then by the request's ascs columns rising and its descs columns falling. */
    static Comparator<JsonObject> byColumns(Req r, Comparator<JsonObject> first) {
        Comparator<JsonObject> order = first;
        for (String col : r.list("ascs")) order = order.thenComparing(o -> o.get(col), StubServer::compare);
        for (String col : r.list("descs")) order = order.thenComparing(o -> o.get(col), (a, b) -> compare(b, a));
        return order;
    }

    static int compare(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull()) return b == null || b.isJsonNull() ? 0 : -1;
        if (b == null || b.isJsonNull()) return 1;
        if (a.getAsJsonPrimitive().isNumber()) return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.getAsString().compareTo(b.getAsString());
    }

    /** Counts one more use (download, share, copy) of a material or poster. */
    static Object used(Req r, String kind) {
        signedIn(r);
        JsonObject o = all(kind).stream().filter(x -> s(x, "id").equals(r.str("id"))).findFirst()
                .orElseThrow(() -> new Fail(500, "资源不存在"));
        o.addProperty("usedCount", n(o, "usedCount") + 1);
        return null;
    }

    // ---------------------------------------------------------------- H5 pages and pictures

    static Reply page(String path, Map<String, String> q, Headers headers) {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            // an uploaded picture's own bytes, else the fixture's picture drawn with its name
            String name = path.substring(5, path.length() - 4);
            return new Reply(200, "image/png", uploads.containsKey(name) ? uploads.get(name) : png(name, 160, 160, false), null);
        }
        if (path.startsWith("/media/") && path.endsWith(".mp3")) return new Reply(200, "audio/mpeg", silence(), null);
        if (path.startsWith("/files/")) return teachFile(path);
        if (path.startsWith("/weex/")) return weexBundle(path);
        if (path.startsWith("/app/")) return apk(path);
        if (path.equals("/ui/h5/money")) return html("我的收入", H5.replace("PAGE", "money"));
        if (path.equals("/ui/h5/report")) return html("经营报表", REPORT);
        if (path.equals("/ui/h5/report/data")) return reportData(headers.getFirst("coach-token"), q);
        if (path.equals("/ui/h5/me")) return h5Summary(headers.getFirst("ctl-token"), q.getOrDefault("page", "money"));
        JsonElement p = fx.getAsJsonObject("pages").get(path + (q.containsKey("type") ? "?type=" + q.get("type") : ""));
        if (p == null) return new Reply(404, "text/plain", new byte[0], null);
        String title = s(p.getAsJsonObject(), "title");
        return html(title, "<h3>" + esc(title) + "</h3><p>" + esc(s(p.getAsJsonObject(), "body")) + "</p>");
    }

    /** One second of silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz; 417 bytes each). */
    static byte[] silence() {
        byte[] b = new byte[417 * 38];
        for (int i = 0; i < b.length; i += 417) System.arraycopy(new byte[]{-1, -5, -112, 100}, 0, b, i, 4);
        return b;
    }

    /** The coach's H5 page: it asks the app for the session through the JS bridge and shows what /ui/h5/me answers. */
    static final String H5 = """
            <h3 id="name">…</h3><div id="lines"></div>
            <script>
            var app = window.android, token = app ? JSON.parse(app.getCtlToken()).ctlToken : '';
            var city = app ? JSON.parse(app.getCity()).name : '';
            fetch('/ui/h5/me?page=PAGE', {headers: {'ctl-token': token}}).then(function (r) { return r.json(); }).then(function (d) {
              var name = document.getElementById('name');
              if (d.code !== '200') { name.textContent = '请先登录'; name.onclick = function () { app && app.goLogin(); }; return; }
              name.textContent = d.result.name + (city ? ' · ' + city : '');
              d.result.lines.forEach(function (l) { var p = document.createElement('p'); p.textContent = l; document.getElementById('lines').appendChild(p); });
            });
            </script>""";

    static Reply h5Summary(String token, String page) {
        String[] session = sessions.get(token == null ? "" : token);
        JsonObject user = session != null && session[0].equals("stu") ? user(session[1]) : null;
        JsonObject env;
        if (user == null) {
            env = obj("code", "-2", "message", "账号凭证已失效，请重新登录", "result", null);
        } else {
            List<String> lines = new ArrayList<>();
            if (page.equals("money")) {
                JsonObject w = wallet(user);
                lines.add("今日收入 ¥" + w.get("todayIncome").getAsString());
                lines.add("余额 ¥" + w.get("balance").getAsString());
                lines.add("累计收入 ¥" + w.get("totalIncome").getAsString());
            } else {
                JsonObject title = GSON.toJsonTree(homeTitle(user, n(user, "roleId"))).getAsJsonObject();
                title.getAsJsonArray("otherData").forEach(i -> lines.add(s(i.getAsJsonObject(), "remark") + " " + s(i.getAsJsonObject(), "countstr")));
            }
            String name = b(user, "isInnerCoach") && !s(user, "coachName").isEmpty() ? s(user, "coachName") : s(user, "userName");
            env = obj("code", "200", "message", "成功", "result", obj("name", name.isEmpty() ? s(user, "roleName") : name, "lines", lines));
        }
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8), null);
    }

    /** The business report page (ReportTableActivity, AiH5Activity): it takes the coach's profile from the "app" bridge, names the screen
     *  after itself and lists what /ui/h5/report/data answers; tapping a coach's line calls the coach. */
    static final String REPORT = """
            <h3 id="name">…</h3><div id="lines"></div>
            <script>
            var app = window.app, user = app ? JSON.parse(app.passUserInfo()) : null;
            if (app) app.setPageTitle(document.title);
            fetch('/ui/h5/report/data' + location.search, {headers: {'coach-token': user && user.token ? user.token : ''}}).then(function (r) { return r.json(); }).then(function (d) {
              var name = document.getElementById('name');
              if (d.code !== 1) { name.textContent = d.message; return; }
              name.textContent = d.result.name;
              d.result.lines.forEach(function (l) {
                var p = document.createElement('p');
                p.textContent = l.text;
                if (l.mobile && app) p.onclick = function () { app.call(l.mobile); };
                document.getElementById('lines').appendChild(p);
              });
            });
            </script>""";

    /** The report for the coach-token's user: the home counters of the role (RoleId, else the user's) and each overseen coach's exam results. */
    static Reply reportData(String token, Map<String, String> q) {
        String[] session = sessions.get(token == null ? "" : token);
        JsonObject user = session != null && session[0].equals("coach") ? user(session[1]) : null;
        JsonObject env;
        if (user == null) {
            env = obj("code", -1, "message", "账号凭证已失效，请重新登录", "result", null);
        } else {
            int role = q.containsKey("RoleId") ? Integer.parseInt(q.get("RoleId")) : n(user, "roleId");
            List<JsonObject> lines = new ArrayList<>();
            JsonObject title = GSON.toJsonTree(homeTitle(user, role)).getAsJsonObject();
            title.getAsJsonArray("otherData").forEach(i -> lines.add(obj("text", s(i.getAsJsonObject(), "remark") + " " + s(i.getAsJsonObject(), "countstr"))));
            for (JsonObject c : scope(user)) {
                if (n(c, "roleId") != 1 && n(c, "roleId") != 2) continue;
                JsonObject sum = subject(all("exams").stream().filter(e -> n(e, "coachId") == n(c, "coachId") && has(e, "passed")).toList(), 0, "合计");
                lines.add(obj("text", s(c, "coachName") + " 考试" + n(sum, "examCount") + "次 合格" + n(sum, "qualifiedCount") + "次 合格率"
                        + s(sum, "qualifiedPercent"), "mobile", s(c, "mobile")));
            }
            String name = s(user, "coachName").isEmpty() ? s(user, "userName") : s(user, "coachName");
            env = obj("code", 1, "message", "成功", "result", obj("name", s(user, "companyName") + " · " + name + s(user, "roleName"), "lines", lines));
        }
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8), null);
    }

    /** The AI practice pages AiH5Activity opens: a student's report at a place (with a voice call to the student's car
     *  through the "app" bridge) and the end of a voice service. */
    static Reply aiPage(String path, Map<String, String> q) {
        String named = "<script>window.app && window.app.setPageTitle(document.title);</script>";
        if (path.equals("/aicar365/coach/serviceSuccess")) {
            return html("服务成功", "<h3>服务成功</h3><p>本次语音服务已结束，服务时长已记录。</p>" + named);
        }
        if (!path.equals("/aicar365/coach/report")) return new Reply(404, "text/plain", new byte[0], null);
        JsonObject rec = all("aiReports").stream().filter(x -> s(x, "placeId").equals(q.get("placeId"))
                && String.valueOf(n(x, "stuID")).equals(q.get("userId"))).findFirst().orElse(null);
        if (rec == null) return html("学员报告", "<h3>学员报告</h3><p>暂无该学员的练车记录</p>" + named);
        JsonObject st = student(rec);
        JsonObject call = obj("placeId", s(rec, "placeId"), "appointPhase", s(rec, "appointPhase"), "carCode", s(rec, "carCode"),
                "driveType", s(st, "carType"), "examTime", s(rec, "examDate"), "examinareHours", rec.get("examinareHours").getAsDouble(),
                "mobileNo", s(st, "mobile"), "practiceTime", rec.get("practiceTime").getAsDouble(), "reserveStatus", n(rec, "reserveStatus"),
                "studyProgress", s(rec, "studyProgress"), "userId", String.valueOf(n(st, "stuID")), "userName", s(st, "stuName"),
                "userLogoUrl", s(st, "headPhoto"));
        String body = "<h3>" + esc(s(st, "stuName")) + "</h3><p>" + esc(s(st, "carType") + " · " + s(rec, "appointPhase") + " · 车辆 " + s(rec, "carCode"))
                + "</p><p>已练车 " + rec.get("practiceTime").getAsDouble() + " 小时，模拟考试 " + rec.get("examinareHours").getAsDouble() + " 小时</p><p>"
                + esc(s(rec, "studyProgress")) + "</p><p>考试日期 " + esc(s(rec, "examDate")) + "</p><p><a id=\"call\" href=\"#\">语音呼叫</a></p>"
                + named + "<script>var call = " + GSON.toJson(call) + ";\ndocument.getElementById('call').onclick = function () {"
                + " window.app && window.app.callUserByVoiceCall(JSON.stringify(call)); return false; };</script>";
        return html("学员报告", body);
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif;margin:16px\">" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A PNG showing text; noisy adds the scatter and tilt of a captcha. */
    static byte[] png(String text, int w, int h, boolean noisy) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(noisy ? new Color(235, 240, 245) : Color.getHSBColor((text.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, w, h);
        if (noisy) {
            for (int i = 0; i < 6; i++) {
                g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
                g.drawLine(RND.nextInt(w), RND.nextInt(h), RND.nextInt(w), RND.nextInt(h));
            }
        }
        int size = noisy ? h * 2 / 3 : Math.min(h / 3, w * 2 / Math.max(1, text.length()));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        int x = (w - g.getFontMetrics().stringWidth(text)) / 2, y = (h + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
        for (char c : text.toCharArray()) {
            g.setColor(noisy ? new Color(RND.nextInt(120), RND.nextInt(120), RND.nextInt(120)) : Color.DARK_GRAY);
            double tilt = noisy ? (RND.nextDouble() - 0.5) * 0.6 : 0;
            g.rotate(tilt, x, y);
            g.drawString(String.valueOf(c), x, y);
            g.rotate(-tilt, x, y);
            x += g.getFontMetrics().charWidth(c);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- data helpers

    static List<JsonObject> all(String name) {
        return StreamSupport.stream(fx.getAsJsonArray(name).spliterator(), false).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    static List<JsonObject> users() {
        return all("users");
    }

    static JsonObject user(String userId) {
        return users().stream().filter(u -> s(u, "userId").equals(userId)).findFirst().orElse(null);
    }

    static JsonObject userByPhone(String phone) {
        return users().stream().filter(u -> s(u, "mobile").equals(phone)).findFirst().orElse(null);
    }

    static JsonObject userByCoachId(int coachId) {
        return users().stream().filter(u -> n(u, "coachId") == coachId).findFirst().orElse(null);
    }

    /** The student of a record (an exam, a report) by its stuID. */
    static JsonObject student(JsonObject rec) {
        return all("students").stream().filter(x -> n(x, "stuID") == n(rec, "stuID")).findFirst().orElseThrow();
    }

    static JsonObject newOuterUser(String phone, String password) {
        int id = users().stream().mapToInt(u -> n(u, "coachId")).max().orElse(100) + 1;
        JsonObject u = obj("userId", "u" + id, "coachId", id, "mobile", phone, "password", password, "coachName", "", "userName", "",
                "sex", "", "roleId", 999, "roleName", "外部教练", "isInnerCoach", false, "organ", 0, "organId", "0", "companyId", "0",
                "companyName", "", "teachSubjectID", "", "teachSubjectName", "", "menuIndexIds", "", "menuDiscoverIds", "",
                "headPhoto", "", "identityCard", "");
        fx.getAsJsonArray("users").add(u);
        return u;
    }

    /** The coaches a user oversees: a group leader its group, an area leader its organ, a principal or service its company. */
    static List<JsonObject> scope(JsonObject u) {
        int role = n(u, "roleId");
        return users().stream().filter(c -> switch (role) {
            case 2 -> c == u || n(c, "leaderId") == n(u, "coachId");
            case 3 -> b(c, "isInnerCoach") && s(c, "organId").equals(s(u, "organId"));
            case 5, 6 -> b(c, "isInnerCoach") && s(c, "companyId").equals(s(u, "companyId"));
            default -> c == u;
        }).toList();
    }

    static Set<Integer> coachIds(JsonObject u) {
        return scope(u).stream().map(c -> n(c, "coachId")).collect(Collectors.toSet());
    }

    static boolean matches(JsonObject st, String search) {
        return search.isEmpty() || s(st, "stuName").contains(search) || s(st, "mobile").contains(search) || s(st, "idnumber").contains(search);
    }

    /** A date range from two texts (yyyy-MM-dd or yyyy-MM; empty: open). */
    static LocalDate[] range(String start, String end) {
        LocalDate from = start.isEmpty() ? LocalDate.MIN : LocalDate.parse(start.length() == 7 ? start + "-01" : start.substring(0, 10));
        LocalDate to = end.isEmpty() ? LocalDate.MAX : end.length() == 7 ? LocalDate.parse(end + "-01").plusMonths(1).minusDays(1) : LocalDate.parse(end.substring(0, 10));
        return new LocalDate[]{from, to};
    }

    static boolean within(LocalDate d, LocalDate[] range) {
        return d != null && !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    static <T> List<T> page(List<T> list, int current, int size) {
        int from = Math.min(list.size(), (current - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, has(from, k) ? from.get(k).deepCopy() : com.google.gson.JsonNull.INSTANCE);
        return o;
    }

    static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull();
    }

    static String s(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    static int n(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsInt() : 0;
    }

    static boolean b(JsonObject o, String k) {
        return has(o, k) && o.get(k).getAsBoolean();
    }

    static LocalDate date(JsonObject o, String k) {
        return has(o, k) ? LocalDate.parse(s(o, k)) : null;
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        if (has(o, k)) o.getAsJsonArray(k).forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    static List<Integer> ids(String commaSeparated) {
        List<Integer> out = new ArrayList<>();
        if (commaSeparated != null) for (String p : commaSeparated.split(",")) if (!p.isBlank()) out.add(Integer.parseInt(p.trim()));
        return out;
    }
}
