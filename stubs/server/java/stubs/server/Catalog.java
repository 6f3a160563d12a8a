/* Stand-in for the app's content server: categories, channels, schedules, sources, share, update and news, computed from data.json and the clock. */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Catalog {
    static final String BASE = "http://www.tvapp.example";
    private static final int SOURCE_PAGE = 5;
    private static final int NEWS_PAGE = 10;
    private static final int COMMENTS_MAX = 30;
    private static final String[] DAYS = {"昨天", "今天", "明天"};

    final JSONObject data;
    final List<int[]> reports = new ArrayList<>();

    Catalog(JSONObject data) {
        this.data = data;
    }

    JSONObject answer(String path, String a, String b) {
        switch (path) {
            case "/category":
                return category();
            case "/categorynew":
                return categorynew(a);
            case "/sourcenew":
            case "/source":
                return sources(a);
            case "/detail":
                return detail(a);
            case "/sourcelog":
                return sourcelog(a, b);
            case "/favorite":
                return favorite(a);
            case "/shareinfo":
                return ok(data.getJSONObject("share").clone());
            case "/update":
                return update(a);
            default:
                return news(a);
        }
    }

    static JSONObject ok(Object value) {
        JSONObject o = new JSONObject(true);
        o.put("error", 0);
        o.put("data", value);
        return o;
    }

    static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("error", 1);
        o.put("msg", msg);
        return o;
    }

    private List<JSONObject> categories() {
        return data.getJSONArray("categories").toJavaList(JSONObject.class);
    }

    private static List<JSONObject> channels(JSONObject category) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject ch : category.getJSONArray("channels").toJavaList(JSONObject.class)) {
            if (!ch.getBooleanValue("gone")) {
                list.add(ch);
            }
        }
        return list;
    }

    /** {category, channel, category_pos, channel_pos} of a channel that still exists, or null. */
    private Object[] find(int channelId) {
        List<JSONObject> cats = categories();
        for (int i = 0; i < cats.size(); i++) {
            List<JSONObject> chs = channels(cats.get(i));
            for (int j = 0; j < chs.size(); j++) {
                if (chs.get(j).getIntValue("channel_id") == channelId) {
                    return new Object[]{cats.get(i), chs.get(j), i, j};
                }
            }
        }
        return null;
    }

    private static JSONObject sourceRow(JSONObject ch, JSONObject s) {
        JSONObject r = new JSONObject(true);
        r.put("channel_id", ch.getIntValue("channel_id"));
        r.put("source_id", s.getIntValue("source_id"));
        r.put("url", streamUrl(s.getIntValue("source_id")));
        r.put("type", s.getIntValue("type"));
        return r;
    }

    private static List<JSONObject> sortedSources(JSONObject ch) {
        List<JSONObject> list = ch.getJSONArray("sources").toJavaList(JSONObject.class);
        list.sort(Comparator.comparingInt(s -> s.getIntValue("sequence")));
        return list;
    }

    static String streamUrl(int sourceId) {
        return BASE + "/live/" + sourceId + ".m3u8";
    }

    /** The source with this id and its channel, if the channel still exists. */
    JSONObject[] source(int sourceId) {
        for (JSONObject cat : categories()) {
            for (JSONObject ch : channels(cat)) {
                for (JSONObject s : sortedSources(ch)) {
                    if (s.getIntValue("source_id") == sourceId) {
                        return new JSONObject[]{ch, s};
                    }
                }
            }
        }
        return null;
    }

    // ---- schedule: data holds daily "HH:mm" starts; each programme ends where the next begins.

    private static JSONObject program(JSONObject ch, String name, long start, long end) {
        JSONObject p = new JSONObject(true);
        p.put("channel_id", ch.getIntValue("channel_id"));
        p.put("program_name", name);
        p.put("start_time", (int) start);
        p.put("end_time", (int) end);
        return p;
    }

    private static long at(LocalDate day, String hhmm, ZoneId zone) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(zone).toEpochSecond();
    }

    static List<JSONObject> day(JSONObject ch, int offset) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(zone).toLocalDate().plusDays(offset);
        JSONArray schedule = ch.getJSONArray("schedule");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < schedule.size(); i++) {
            long start = at(day, schedule.getJSONArray(i).getString(0), zone);
            long end = i + 1 < schedule.size() ? at(day, schedule.getJSONArray(i + 1).getString(0), zone)
                    : at(day.plusDays(1), schedule.getJSONArray(0).getString(0), zone);
            list.add(program(ch, schedule.getJSONArray(i).getString(1), start, end));
        }
        return list;
    }

    /** [now, next, day label of now], searched from yesterday through tomorrow. */
    private static Object[] nowNext(JSONObject ch) {
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> all = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int d = -1; d <= 1; d++) {
            for (JSONObject p : day(ch, d)) {
                all.add(p);
                labels.add(DAYS[d + 1]);
            }
        }
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getLongValue("start_time") <= now && now < all.get(i).getLongValue("end_time")) {
                return new Object[]{all.get(i), i + 1 < all.size() ? all.get(i + 1) : null, labels.get(i)};
            }
        }
        return new Object[]{null, null, ""};
    }

    static String nowName(JSONObject ch) {
        JSONObject p = (JSONObject) nowNext(ch)[0];
        return p == null ? "" : p.getString("program_name");
    }

    private static JSONObject channelJson(JSONObject ch, int categoryId) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"channel_id", "channel_name", "channel_sub_name", "channel_enname", "channel_icon"}) {
            o.put(k, ch.get(k));
        }
        o.put("category_id", categoryId);
        JSONArray programs = new JSONArray();
        Object[] nn = nowNext(ch);
        for (int i = 0; i < 2; i++) {
            if (nn[i] != null) {
                programs.add(nn[i]);
            }
        }
        // A channel with nothing scheduled goes without a programs array.
        if (!programs.isEmpty()) {
            o.put("programs", programs);
        }
        return o;
    }

    private static JSONObject categoryJson(JSONObject cat) {
        JSONObject o = new JSONObject(true);
        int id = cat.getIntValue("category_id");
        o.put("category_id", id);
        o.put("name", cat.getString("name"));
        o.put("icon", cat.getString("icon"));
        JSONArray channel = new JSONArray();
        for (JSONObject ch : channels(cat)) {
            channel.add(channelJson(ch, id));
        }
        o.put("channel", channel);
        return o;
    }

    // ---- endpoints

    private JSONObject category() {
        JSONArray category = new JSONArray();
        for (JSONObject cat : categories()) {
            category.add(categoryJson(cat));
        }
        JSONObject d = new JSONObject(true);
        d.put("focus", data.getJSONArray("focus"));
        d.put("category", category);
        return ok(d);
    }

    private JSONObject categorynew(String categoryId) {
        for (JSONObject cat : categories()) {
            if (cat.getIntValue("category_id") == Integer.parseInt(categoryId)) {
                JSONObject d = new JSONObject(true);
                JSONArray list = new JSONArray();
                list.add(categoryJson(cat));
                d.put("category", list);
                return ok(d);
            }
        }
        return fail("分类不存在");
    }

    private JSONObject sources(String page) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject cat : categories()) {
            for (JSONObject ch : channels(cat)) {
                for (JSONObject s : sortedSources(ch)) {
                    JSONObject r = sourceRow(ch, s);
                    r.put("sequence", s.getIntValue("sequence"));
                    rows.add(r);
                }
            }
        }
        int from = (Integer.parseInt(page) - 1) * SOURCE_PAGE;
        if (from >= rows.size()) {
            return fail("没有更多数据");
        }
        return ok(new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(from + SOURCE_PAGE, rows.size())))));
    }

    private JSONObject detail(String channelId) {
        Object[] f = find(Integer.parseInt(channelId));
        if (f == null) {
            return fail("频道不存在");
        }
        JSONObject ch = (JSONObject) f[1];
        JSONObject info = new JSONObject(true);
        for (String k : new String[]{"channel_id", "channel_name", "channel_sub_name", "channel_enname", "channel_icon", "channel_description"}) {
            info.put(k, ch.get(k));
        }
        Object[] nn = nowNext(ch);
        JSONObject now = nn[0] == null ? program(ch, "", 0, 0) : (JSONObject) ((JSONObject) nn[0]).clone();
        now.put("day", nn[2]);
        JSONObject pos = new JSONObject(true);
        pos.put("category_pos", f[2]);
        pos.put("channel_pos", f[3]);
        JSONArray program = new JSONArray();
        for (int d = -1; d <= 1; d++) {
            JSONObject day = new JSONObject(true);
            day.put("day", DAYS[d + 1]);
            day.put("list", day(ch, d));
            program.add(day);
        }
        JSONArray sources = new JSONArray();
        for (JSONObject s : sortedSources(ch)) {
            JSONObject r = sourceRow(ch, s);
            r.put("header", s.containsKey("header") ? s.getJSONArray("header") : new JSONArray());
            sources.add(r);
        }
        JSONObject d = new JSONObject(true);
        d.put("channel_info", info);
        d.put("now_program", now);
        d.put("pos", pos);
        d.put("program", program);
        d.put("sources", sources);
        return ok(d);
    }

    private JSONObject sourcelog(String channelId, String sourceId) {
        reports.add(new int[]{Integer.parseInt(channelId), Integer.parseInt(sourceId)});
        StubServer.log("source reported: channel " + channelId + ", source " + sourceId);
        return ok(null);
    }

    private JSONObject favorite(String channelIds) {
        JSONArray ids = JSON.parseArray(channelIds);
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            Object[] f = find(ids.getIntValue(i));
            JSONObject r = new JSONObject(true);
            r.put("channel_id", ids.getIntValue(i));
            r.put("program_name", f == null ? "" : nowName((JSONObject) f[1]));
            r.put("del_flag", f == null ? 1 : 0);
            list.add(r);
        }
        return ok(list);
    }

    JSONObject comments(String channelId) {
        Object[] f = find(Integer.parseInt(channelId));
        if (f == null) {
            return fail("频道不存在");
        }
        List<Object> list = ((JSONObject) f[1]).getJSONArray("comments");
        return ok(new JSONArray(new ArrayList<>(list.subList(Math.max(0, list.size() - COMMENTS_MAX), list.size()))));
    }

    static int compareVersions(String x, String y) {
        String[] p = x.split("\\."), q = y.split("\\.");
        for (int i = 0; i < Math.max(p.length, q.length); i++) {
            int d = Integer.compare(part(p, i), part(q, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private JSONObject update(String clientVersion) {
        JSONObject u = data.getJSONObject("update");
        if (compareVersions(u.getString("version"), clientVersion) <= 0) {
            return fail("已是最新版本");
        }
        JSONObject d = new JSONObject(true);
        d.put("version", u.getString("version"));
        d.put("updateinfo", u.getString("updateinfo"));
        d.put("downurl", "https://www.tvapp.example/download/Zhibo.apk");
        d.put("md5", md5(apk()));
        d.put("isforce", u.getIntValue("isforce"));
        return ok(d);
    }

    /** The installer of the latest version: a small zip (an APK's container) naming that version. */
    byte[] apk() {
        JSONObject u = data.getJSONObject("update");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("assets/version.txt");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(("versionName=" + u.getString("version") + "\n" + u.getString("updateinfo") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<JSONObject> newsNewestFirst() {
        List<JSONObject> list = data.getJSONArray("news").toJavaList(JSONObject.class);
        list.sort(Comparator.comparing((JSONObject n) -> n.getString("created")).reversed());
        return list;
    }

    private JSONObject news(String page) {
        List<JSONObject> all = newsNewestFirst();
        int from = (Integer.parseInt(page) - 1) * NEWS_PAGE;
        if (from >= all.size()) {
            return fail("暂无消息");
        }
        JSONArray list = new JSONArray();
        for (JSONObject n : all.subList(from, Math.min(from + NEWS_PAGE, all.size()))) {
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"title", "thumb", "description", "created"}) {
                r.put(k, n.getString(k));
            }
            r.put("url", BASE + "/news/" + n.getIntValue("id") + ".html");
            list.add(r);
        }
        return ok(list);
    }

    /** The page behind a news item's url, or null. */
    String newsPage(int id) {
        for (JSONObject n : newsNewestFirst()) {
            if (n.getIntValue("id") == id) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body><h2>"
                        + n.getString("title") + "</h2><p>" + n.getString("created") + "</p><p>" + n.getString("description")
                        + "</p><p>" + n.getString("content") + "</p></body></html>";
            }
        }
        return null;
    }
}
