/*
 * Tests how ApiClient sorts each parsed reply into DataCallback's two methods, and what value each
 * one hands over. setUp starts a local HTTPS server on a free port. serve and serveStatus queue
 * replies for a path and build the RequestParams that point at it. answer records every request
 * and hands out those replies in turn. result runs one ApiClient call and idles the main looper
 * until a callback arrives. Tests then compare the callback side, tag and value, and use
 * lastRequest to check what actually went over the wire.
 */
package com.ralvozo.jlzj.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvozo.jlzj.Wait;
import com.ralvozo.jlzj.callback.DataCallback;
import com.ralvozo.jlzj.ui.entity.AliPayNewInfo;
import com.ralvozo.jlzj.ui.entity.BooksInfo;
import com.ralvozo.jlzj.ui.entity.FaceDetectionInfo;
import com.ralvozo.jlzj.ui.entity.LoginInfo;
import com.ralvozo.jlzj.ui.entity.OrderListNewInfo;
import com.ralvozo.jlzj.ui.entity.StudyCenterTrainYearsInfo;
import com.ralvozo.jlzj.ui.entity.UpdateStudyProgressInfo;
import com.ralvozo.stub.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xutils.http.RequestParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * How ApiClient routes the reply it parsed to DataCallback's onDataChanged (success) and
 * onDataError (failure), one test a family of methods. The replies come from the test's own
 * HTTPS server (the stub server's key, on its address, a free port), which answers fixed JSON per
 * path and records what it was sent. The last test logs in against the stub server itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Keyed by the request path without its query, e.g. "/api/Province/GetList"; each entry is
     * {status, body}. It is a concurrent map because answer runs on the server's handler thread
     * while the test thread fills it through serveStatus.
     */
    private final Map<String, Deque<String[]>> replies = new ConcurrentHashMap<>();
    /** Each request: method, path and query, Content-Type, body, Sign header */
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * A new server for each test, stopped in tearDown, so no reply or port carries over to the
     * next test.
     */
    private HttpsServer server;
    /**
     * Ends in "/api/", so serveStatus can append a path for the URL while keying replies by
     * "/api/" + path, which is the path answer looks up.
     */
    private String base;
    private ApiClient api;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default; the
        // bind address comes from the "stub.host" system property, with loopback as the fallback.
        server = HttpsServer.create(new InetSocketAddress(
                InetAddress.getByName(System.getProperty("stub.host", "127.0.0.1")), 0), 0);
        // TLS is set up with StubServer's SSL context, so this server presents the same key as the
        // stub server.
        server.setHttpsConfigurator(new HttpsConfigurator(StubServer.sslContext()));
        // A single context at "/" receives every path; answer itself returns 404 for paths that
        // have no queued replies.
        server.createContext("/", this::answer);
        server.start();
        // Built from the port that was actually bound, e.g. port 50123 gives a base ending
        // ":50123/api/".
        base = "https://api.learning.example:" + server.getAddress().getPort() + "/api/";
        // ApiClient gets a fully set-up Robolectric activity as its context.
        api = new ApiClient(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Answers the path's next reply; the last one stays for later requests. */
    private void answer(HttpExchange exchange) throws IOException {
        // The request is recorded before any reply is sent, so it is already in the list by the
        // time the callback fires; lastRequest depends on this. getFirst returns null for a
        // missing header, which is how the test sees that no Sign was sent.
        requests.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                exchange.getRequestHeaders().getFirst("Content-Type"),
                new String(exchange.getRequestBody().readAllBytes(), UTF_8),
                exchange.getRequestHeaders().getFirst("Sign")});
        // getPath drops the query, so a GET with "?customerNo=..." still finds the replies queued
        // for its bare path.
        Deque<String[]> queue = replies.get(exchange.getRequestURI().getPath());
        // With replies A and B queued, the first request polls A because the size is 2. The second
        // request peeks B, and so does every later one. A path with no queue gets 404 with an
        // empty body.
        String[] reply = queue == null ? new String[]{"404", ""} : queue.size() > 1 ? queue.poll() : queue.peek();
        byte[] body = reply[1].getBytes(UTF_8);
        // In HttpExchange a length of -1 means no body at all, while 0 would mean chunked; an
        // empty reply body therefore sends nothing.
        exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Params for the path, with the JSON body the screens send; the server answers 200 with each body in turn. */
    private RequestParams serve(String path, String... bodies) {
        // Same as serveStatus with HTTP 200.
        return serveStatus(path, 200, bodies);
    }

    private RequestParams serveStatus(String path, int status, String... bodies) {
        // Each body gets its own {status, body} entry, kept in order; answer's poll/peek rule then
        // serves them one after another.
        Deque<String[]> queue = new ArrayDeque<>();
        for (String body : bodies) {
            queue.add(new String[]{String.valueOf(status), body});
        }
        // put replaces any earlier queue for the path, so a test can serve the same path again
        // with new replies, as the login and province steps do.
        replies.put("/api/" + path, queue);
        RequestParams params = new RequestParams(base + path);
        // The JSON body set here arrives at the server unchanged, with a JSON content type, as the
        // first test checks.
        params.setAsJsonContent(true);
        params.setBodyContent("{\"uid\":\"1001\"}");
        return params;
    }

    /** Runs the call and waits for its callback: {"changed" or "error", data}. */
    private static Object[] result(Consumer<DataCallback> call) throws InterruptedException {
        // A one-slot holder that the anonymous callback can write into; the test reads it only
        // after the wait below succeeds.
        Object[][] got = new Object[1][];
        call.accept(new DataCallback() {
            @Override
            public void onDataChanged(String tag, Object data) {
                // The side is put in front of the tag so one string checks both, e.g. "changed:t".
                got[0] = new Object[]{"changed:" + tag, data};
            }

            @Override
            public void onDataError(String tag, Object data) {
                got[0] = new Object[]{"error:" + tag, data};
            }
        });
        // Callbacks are posted to the main looper, so Wait.until idles it for up to 15 s; if
        // neither callback has fired by then, the test fails with "no callback".
        assertTrue("no callback", Wait.until(() -> got[0] != null, 15000));
        return got[0];
    }

    private static void assertResult(String side, Object data, Object[] result) {
        // Every caller passes the tag "t", so only the side changes here.
        assertEquals(side + ":t", result[0]);
        assertEquals(data, result[1]);
    }

    private String[] lastRequest() {
        // The newest request the server has seen; it is valid only after result returns, because
        // answer records a request before replying.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void intStatusCodeZeroIsSuccessAndEachMethodPassesItsOwnPart() throws Exception {
        RequestParams login = serve("UsersInfo/GetLoginAPP",
                "{\"StatusCode\":0,\"Info\":\"登录成功\",\"Data\":{\"i_id\":7,\"s_realname\":\"赵六\"}}");
        // On success, login hands over only the Data part, as a LoginInfo.DataBean.
        Object[] r = result(c -> api.login(ApiClient.postMethod, c, "t", login));
        assertEquals("changed:t", r[0]);
        assertEquals("赵六", ((LoginInfo.DataBean) r[1]).getS_realname());
        // Shows that login sets a 60000 ms connect timeout on the params it is given.
        assertEquals(60000, login.getConnectTimeout());
        // The first four recorded fields are method, path with query, content type and body; the
        // Sign field is left out here.
        assertEquals(Arrays.asList("POST", "/api/UsersInfo/GetLoginAPP", "application/json;charset=UTF-8", "{\"uid\":\"1001\"}"),
                Arrays.asList(lastRequest()).subList(0, 4));
        // A failed login hands over the whole reply.
        RequestParams other = serve("UsersInfo/GetLoginAPP", "{\"StatusCode\":101,\"Info\":\"当前账户不属于该平台\",\"Data\":null}");
        r = result(c -> api.login(ApiClient.postMethod, c, "t", other));
        assertEquals("error:t", r[0]);
        // The failure value is the whole LoginInfo, so the status code 101 can be read back from
        // it.
        assertEquals(101, ((LoginInfo) r[1]).getStatusCode());
        // Data as a JSON text on success, Info on failure
        RequestParams provinces = serve("Province/GetList", "{\"StatusCode\":0,\"Info\":\"\",\"Data\":\"[{\\\"i_provinceCode\\\":220000}]\"}");
        assertResult("changed", "[{\"i_provinceCode\":220000}]", result(c -> api.getProvinces(ApiClient.postMethod, c, "t", provinces)));
        RequestParams none = serve("Province/GetList", "{\"StatusCode\":1,\"Info\":\"无数据\",\"Data\":\"\"}");
        assertResult("error", "无数据", result(c -> api.getProvinces(ApiClient.postMethod, c, "t", none)));
        // Status 0 alone is not enough where Data must be true as well.
        RequestParams password = serve("UsersInfo/UpdatePwd", "{\"StatusCode\":0,\"Data\":false}");
        // changePassword hands over its own fixed texts rather than the reply's Info, and status 0
        // with Data false still goes to onDataError.
        assertResult("error", "修改密码失败", result(c -> api.changePassword(ApiClient.postMethod, c, "t", password)));
        RequestParams changed = serve("UsersInfo/UpdatePwd", "{\"StatusCode\":0,\"Data\":true}");
        assertResult("changed", "修改密码成功", result(c -> api.changePassword(ApiClient.postMethod, c, "t", changed)));
        // A GET sends its query.
        RequestParams years = new RequestParams(base + "CustomerManage/GetTrainYearsByNo");
        years.addQueryStringParameter("customerNo", "jlrs-2022");
        serve("CustomerManage/GetTrainYearsByNo", "{\"StatusCode\":0,\"Info\":\"\",\"Data\":[{\"train_years\":\"2023\"}]}");
        r = result(c -> api.getStudyCenterTrainYears(c, "t", years));
        assertEquals("2023", ((StudyCenterTrainYearsInfo) r[1]).getData().get(0).getTrain_years());
        // The recorded URI keeps the query, even though replies are looked up by path alone.
        assertEquals("GET /api/CustomerManage/GetTrainYearsByNo?customerNo=jlrs-2022", lastRequest()[0] + " " + lastRequest()[1]);
    }

    @Test
    public void stringStatusStatusCodeAndCodeCompareWithZero() throws Exception {
        // status: form values go as a form; "0" gives the parsed list
        serve("booksService.aspx", "{\"status\":\"0\",\"mes\":\"\",\"data\":[{\"t_id\":3,\"t_name\":\"内科学\",\"t_price\":61.0}]}");
        // Form parameters instead of JSON; the server records them URL-encoded, in the order they
        // were added.
        RequestParams books = new RequestParams(base + "booksService.aspx");
        books.addBodyParameter("action", "getbookslist");
        books.addBodyParameter("uid", "1001");
        Object[] r = result(c -> api.getBooks(c, "t", books));
        assertEquals("内科学", ((BooksInfo) r[1]).getData().get(0).getT_name());
        assertEquals(Arrays.asList("application/x-www-form-urlencoded;charset=UTF-8", "action=getbookslist&uid=1001"),
                Arrays.asList(lastRequest()).subList(2, 4));
        // activateCode takes "1" as success too; other values send mes to a
        RequestParams used = serve("ActivateCode", "{\"status\":\"1\",\"mes\":\"已激活\"}");
        assertResult("changed", "已激活", result(c -> api.activateCode(ApiClient.getMethod, c, "t", used)));
        RequestParams wrong = serve("ActivateCode", "{\"status\":\"2\",\"mes\":\"激活码无效\"}");
        assertResult("error", "激活码无效", result(c -> api.activateCode(ApiClient.getMethod, c, "t", wrong)));
        // StatusCode as a string
        RequestParams orders = serve("Order/GetList", "{\"StatusCode\":\"0\",\"Info\":\"\",\"Data\":[{\"s_orderCode\":\"D1\"}],\"pagecount\":1}");
        r = result(c -> api.getOrderList(c, "t", orders));
        assertEquals("D1", ((OrderListNewInfo) r[1]).getData().get(0).getS_orderCode());
        RequestParams exam = serve("Exam/AddTestNum", "{\"StatusCode\":\"1\",\"Info\":\"次数已用完\",\"Data\":\"\"}");
        assertResult("error", "次数已用完", result(c -> api.addTestNum(c, "t", exam)));
        // code: the learning record goes signed
        RequestParams record = serve("Learning/Token", "{\"code\":\"0\",\"msg\":\"\",\"data\":\"token\"}");
        r = result(c -> api.uploadLearningRecord(c, "t", record));
        assertEquals("token", ((UpdateStudyProgressInfo) r[1]).getData());
        assertTrue(lastRequest()[4].length() > 0);
        RequestParams progress = serve("Learning/Progress", "{\"code\":\"5\",\"msg\":\"进度无效\"}");
        assertResult("error", "进度无效", result(c -> api.uploadStudyProgress(c, "t", progress)));
        // uploadStudyProgress sends no Sign header at all, so the recorded value is null.
        assertNull(lastRequest()[4]);
    }

    @Test
    public void paymentsGoByIsSuccess() throws Exception {
        // With IsSuccess true, the whole AliPayNewInfo goes to onDataChanged; with false, the test
        // below expects ErrorMessage on the failure side.
        RequestParams ali = serve("Pay/Ali", "{\"IsSuccess\":true,\"ErrorMessage\":null}");
        Object[] r = result(c -> api.aliPay(c, "t", ali));
        assertTrue(((AliPayNewInfo) r[1]).isIsSuccess());
        RequestParams wechat = serve("Pay/Wechat", "{\"IsSuccess\":false,\"ErrorMessage\":\"订单已支付\"}");
        assertResult("error", "订单已支付", result(c -> api.wechatPay(c, "t", wechat)));
    }

    @Test
    public void faceMethodsTake200And401AsSuccess() throws Exception {
        // captureFace treats the string status "200" as success.
        RequestParams passed = serve("Face/Capture", "{\"StatusCode\":\"200\",\"Info\":\"\"}");
        assertEquals("changed:t", result(c -> api.captureFace(c, "t", passed))[0]);
        RequestParams expired = serve("Face/Verify", "{\"StatusCode\":\"401\",\"Info\":\"token过期\"}");
        // verifyFaceToken also counts an in-body "401" as success and passes the whole
        // FaceDetectionInfo, with Info untouched.
        assertEquals("token过期", ((FaceDetectionInfo) result(c -> api.verifyFaceToken(c, "t", expired))[1]).getInfo());
        RequestParams failed = serve("Face/Verify", "{\"StatusCode\":\"500\",\"Info\":\"\"}");
        // Any other status gets a fixed failure text rather than the reply's Info, which is empty
        // here anyway.
        assertResult("error", "人脸验证失败，请重试", result(c -> api.verifyFaceToken(c, "t", failed)));
        // An HTTP 401 becomes a reply of its own.
        RequestParams unauthorized = serveStatus("Face/Capture", 401, "{}");
        FaceDetectionInfo info = (FaceDetectionInfo) result(c -> api.captureFace(c, "t", unauthorized))[1];
        assertEquals("401 Token失效", info.getStatusCode() + " " + info.getInfo());
        RequestParams forbidden = serveStatus("Face/Collect", 403, "{}");
        // Only one 403 reply is queued, and answer keeps serving it, so any repeated request from
        // verifyFaceWithRetry gets 403 as well; the failure text starts with the error code.
        Object[] r = result(c -> api.verifyFaceWithRetry(c, "t", forbidden));
        assertEquals("error:t", r[0]);
        assertTrue(r[1].toString().startsWith("errorCode: 403"));
        // uploadToken takes only 200.
        RequestParams token = serve("Face/Token", "{\"StatusCode\":\"401\",\"Info\":\"token过期\"}");
        // An in-body "401" fails here, with Info as the value.
        assertResult("error", "token过期", result(c -> api.uploadToken(c, "t", token)));
        RequestParams tokenUnauthorized = serveStatus("Face/Token", 401, "{}");
        // For uploadToken, an HTTP 401 goes to onDataError with an error-code text, not to a built
        // success reply.
        r = result(c -> api.uploadToken(c, "t", tokenUnauthorized));
        assertEquals("error:t", r[0]);
        assertTrue(r[1].toString().startsWith("errorCode: 401"));
    }

    @Test
    public void requestErrorsReachFailureAsEachMethodWords() throws Exception {
        // An HTTP 500 with an empty body: getMyClass sends its own text, a newline and the
        // exception's class name.
        RequestParams down = serveStatus("Class/My", 500, "");
        assertResult("error", "请求失败，请稍后重试！\norg.xutils.ex.HttpException", result(c -> api.getMyClass(c, "t", down)));
        // A reply that is no JSON fails in the parser.
        RequestParams garbled = serve("Order/GetList", "<html>");
        // The reply is HTTP 200, but Gson rejects "<html>", so the text comes from the parse step
        // and names JsonSyntaxException.
        assertResult("error", "操作失败，请稍后重试！\ncom.google.gson.JsonSyntaxException", result(c -> api.getOrderList(c, "t", garbled)));
        RequestParams training = serveStatus("Study/Training", 500, "busy");
        // The text combines the status code, the server's standard reason phrase and the reply
        // body "busy".
        assertResult("error", "errorCode: 500, msg: Internal Server Error, result: busy",
                result(c -> api.getStudyCenterTraining(ApiClient.postMethod, c, "t", training)));
        RequestParams progress = serveStatus("Learning/Progress", 500, "");
        // uploadStudyProgress passes only the reason phrase.
        assertResult("error", "Internal Server Error", result(c -> api.uploadStudyProgress(c, "t", progress)));
        RequestParams civil = serveStatus("Class/Civil", 500, "");
        // getCivilClass replaces the error with a fixed text.
        assertResult("error", "数据获取异常", result(c -> api.getCivilClass(c, "t", civil)));
        // getNewsList only logs a request error.
        RequestParams news = serveStatus("News/List", 500, "");
        // Both callbacks write into this slot; it must still be null once the log line has
        // appeared.
        Object[] r = new Object[1];
        api.getNewsList(ApiClient.postMethod, new DataCallback() {
            @Override
            public void onDataChanged(String tag, Object data) {
                r[0] = data;
            }

            @Override
            public void onDataError(String tag, Object data) {
                r[0] = data;
            }
        }, "t", news);
        // The only sign that the request failed is a message logged under the "jl" tag; the test
        // idles until such a message is present.
        assertTrue(Wait.until(() -> ShadowLog.getLogsForTag("jl").stream().anyMatch(l -> l.msg.startsWith("新闻 onError")), 15000));
        assertNull(r[0]);
    }

    @Test
    public void createNewItemReportsTheSecondOfItsTwoRequests() throws Exception {
        // The first reply, status "9", is polled; the second, status "0", is kept and served. The
        // outcome is success with a fixed text, so the second reply decides the result.
        RequestParams created = serve("Item/Create", "{\"status\":\"9\",\"mes\":\"忙\"}", "{\"status\":\"0\",\"mes\":\"\"}");
        assertResult("changed", "新建成功", result(c -> api.createNewItem(c, "t", created)));
        // Exactly two requests were sent, even though the first reply was not status "0".
        assertEquals(2, requests.size());
        // Both requests carry the same body.
        assertEquals(requests.get(0)[3], requests.get(1)[3]);
        // Now the first reply succeeds and the second refuses, and the second reply's mes is the
        // failure value.
        RequestParams refused = serve("Item/Create", "{\"status\":\"0\",\"mes\":\"\"}", "{\"status\":\"3\",\"mes\":\"已存在\"}");
        assertResult("error", "已存在", result(c -> api.createNewItem(c, "t", refused)));
        // Two more requests, four in total.
        assertEquals(4, requests.size());
    }

    /** As LogInActivity sends it, against the stub server and user 1001 of its data. */
    @Test
    public void loginAgainstStubServerGivesTheUsersData() throws Exception {
        // Here the replies come from StubServer rather than the test's own server.
        StubServer.start();
        // The host has no port and no test server behind it; the call's result is checked against
        // StubServer's data.
        RequestParams params = new RequestParams("https://api.learning.example/api/UsersInfo/GetLoginAPP");
        params.setAsJsonContent(true);
        params.setBodyContent("{\"s_idnumber\":\"220102199001011239\",\"s_customerno\":\"jlrs-2022\",\"operateDevice\":\"android\"}");
        Object[] r = result(c -> api.login(ApiClient.postMethod, c, "login", params));
        assertEquals("changed:login", r[0]);
        LoginInfo.DataBean user = (LoginInfo.DataBean) r[1];
        // Id, name and stored password field are the values the stub data holds for user 1001.
        assertEquals(1001, user.getI_id());
        assertEquals("张三", user.getS_realname());
        assertEquals("E99A18C428CB38D5F260853678922E03", user.getS_loginpwd());
    }
}
