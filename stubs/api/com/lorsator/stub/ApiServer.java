// Stand-in for the app's API server (api.php), which can't be had: answers from stubs/api/data.json, makes tones and images.
package com.lorsator.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;

public class ApiServer {
  private static final String PROP = "lorsator.server";
  private static final Charset U = StandardCharsets.UTF_8;
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final int ALL = Integer.MAX_VALUE;
  private static ApiServer shared;

  public JsonObject data;
  public String secret = "YOUR_API_SECRET"; // the app's API secret (utils/API); tests change it to make the server refuse
  int port;
  boolean owner;
  HttpServer server;
  ExecutorService pool;

  private ApiServer(JsonObject data, int port) { this.data = data; this.port = port; }

  public static synchronized ApiServer shared() {
    if (shared != null) return shared;
    synchronized (PROP.intern()) { // JVM-wide lock: several class loaders may hold this class
      String p = System.getProperty(PROP);
      int port = -1;
      try { if (p != null) port = new URL(p).getPort(); } catch (MalformedURLException ignored) { }
      try {
        shared = new ApiServer(JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/api/data.json")), U)).getAsJsonObject(), Math.max(port, 0));
        shared.listen();
      } catch (IOException e) { // port taken (by another loader's server): stay passive
        if (port <= 0 || shared == null) { shared = null; throw new UncheckedIOException(e); }
      }
      if (p == null) System.setProperty(PROP, shared.url());
      return shared;
    }
  }

  public static void main(String[] args) { System.out.println(shared().url()); }

  public String base() { return "http://127.0.0.1:" + port; }
  public String url() { return base() + "/app/api.php"; }

  public synchronized void start() {
    try { listen(); } catch (IOException e) { if (owner) throw new UncheckedIOException(e); }
  }

  public synchronized void stop() {
    if (server == null) return;
    server.stop(0);
    pool.shutdownNow();
    server = null;
  }

  synchronized void listen() throws IOException {
    if (server != null) return;
    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
    s.createContext("/", this::handle);
    s.setExecutor(pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-stub"); t.setDaemon(true); return t; }));
    s.start();
    port = s.getAddress().getPort();
    server = s;
    owner = true;
  }

  void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      Map<String, String> q = form(ex.getRequestURI().getRawQuery());
      if (path.equals("/app/api.php")) send(ex, 200, "application/json", api(ex, q).getBytes(U));
      else if (path.startsWith("/audio/live")) live(ex, num(q.get("hz"), 440, 20, 4000));
      else if (path.startsWith("/audio/")) send(ex, 200, "audio/wav", wav(num(q.get("hz"), 440, 20, 4000), num(q.get("s"), 2, 0.1, 60)));
      else if (path.matches("/(img|app/images)/[^/]+\\.png")) send(ex, 200, "image/png", png(path.substring(path.lastIndexOf('/') + 1, path.length() - 4)));
      else send(ex, 404, "text/plain", "Not found".getBytes(U));
    } finally { ex.close(); }
  }

  // handles HEAD and one "bytes=from-[to]" range
  static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
    Headers h = ex.getResponseHeaders();
    String r = ex.getRequestHeaders().getFirst("Range");
    if (code == 200 && r != null && r.matches("bytes=\\d{1,9}-\\d{0,9}")) {
      String[] ft = r.substring(6).split("-", -1);
      int n = b.length, from = Integer.parseInt(ft[0]), to = ft[1].isEmpty() ? n - 1 : Math.min(n - 1, Integer.parseInt(ft[1]));
      code = from > to ? 416 : 206;
      h.set("Content-Range", code == 416 ? "bytes */" + n : "bytes " + from + "-" + to + "/" + n);
      b = code == 416 ? new byte[0] : Arrays.copyOfRange(b, from, to + 1);
    }
    h.set("Content-Type", type);
    h.set("Accept-Ranges", "bytes");
    boolean head = ex.getRequestMethod().equals("HEAD");
    if (head) h.set("Content-Length", "" + b.length);
    ex.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
    if (!head) ex.getResponseBody().write(b);
  }

  static Map<String, String> form(String s) {
    Map<String, String> m = new HashMap<>();
    if (s != null) for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      if (i > 0) m.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
    }
    return m;
  }

  static String dec(String s) {
    try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
  }

  static double num(String s, double def, double min, double max) {
    try { return Math.max(min, Math.min(max, Double.parseDouble(s))); } catch (Exception e) { return def; }
  }

  static byte[] wav(double hz, double secs) { // PCM, mono, 8000 Hz, 16 bit
    int rate = 8000, n = (int) (rate * secs);
    ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
    // "RIFF" size "WAVE" "fmt " 16 (PCM, mono) rate byterate (align 2, 16 bit) "data" size
    for (int v : new int[]{0x46464952, 36 + 2 * n, 0x45564157, 0x20746d66, 16, 0x10001, rate, rate * 2, 0x100002, 0x61746164, 2 * n}) b.putInt(v);
    for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 10000));
    return b.array();
  }

  static void live(HttpExchange ex, double hz) { // a radio's live stream: a WAV whose data goes on until the player leaves
    byte[] second = wav(hz, 1);
    // Unlike a real WAV file, the RIFF size at byte 4 and the data size at byte 40 are set near
    // the largest int instead of 36 + 2n and 2n. A reader of the header therefore expects far more
    // audio than one second. The loop below keeps writing the same second of samples, without its
    // header, until a write fails. A length of 0 in sendResponseHeaders makes the JDK server send
    // chunked output with no Content-Length.
    ByteBuffer.wrap(second).order(ByteOrder.LITTLE_ENDIAN).putInt(4, 0x7FFFFFF0).putInt(40, 0x7FFFFFC8);
    ex.getResponseHeaders().set("Content-Type", "audio/wav");
    try {
      ex.sendResponseHeaders(200, 0);
      OutputStream o = ex.getResponseBody();
      o.write(second);
      while (true) o.write(second, 44, second.length - 44);
    } catch (IOException e) { } // the player went away
  }

  static byte[] png(String name) throws IOException {
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    int rgb = (name.hashCode() * 0x9E3779B1 >>> 8) | 0x303030;
    for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    ImageIO.write(img, "png", o);
    return o.toByteArray();
  }

  String api(HttpExchange ex, Map<String, String> f) throws IOException {
    Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
    f.putAll(form(body.hasNext() ? body.next() : ""));
    JsonElement out;
    JsonObject req;
    try {
      // URLDecoder turns a '+' into a space, so spaces are turned back into '+' before Base64
      // decoding. Any other whitespace is then dropped.
      req = JsonParser.parseString(new String(Base64.getDecoder().decode(f.get("data").replace(' ', '+').replaceAll("\\s", "")), U)).getAsJsonObject();
      if (!md5(secret + s(req, "salt")).equalsIgnoreCase(s(req, "sign"))) req = null;
    } catch (RuntimeException e) { req = null; }
    if (req == null) out = status("-1", "Unauthorized access");
    else try {
      synchronized (this) { out = answer(req, s(req, "method_name"), s(req, "user_id"), s(req, "id")); }
    } catch (RuntimeException e) { out = status("0", "Server error: " + e); }
    JsonObject root = new JsonObject();
    root.add("ONLINE_RADIO", out);
    return GSON.toJson(root).replace("{base}", base());
  }

  static String md5(String s) {
    try { return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(U)))); }
    catch (Exception e) { throw new IllegalStateException(e); }
  }

  JsonElement answer(JsonObject q, String m, String uid, String id) {
    String msg = s(q, "message"), t = dec(s(q, "search_text")).trim().toLowerCase(Locale.ROOT);
    boolean radio = s(q, "type").equals("radio"), single = m.equals("get_single_radio");
    JsonArray a = new JsonArray();
    switch (m) {
      case "get_app_details": return one(copy(data.getAsJsonObject("about")));
      case "get_latest_radio": return radios(uid, r -> true, "id", ALL);
      case "get_home_radio":
        JsonObject o = new JsonObject();
        o.add("featured_list", radios(uid, r -> s(r, "featured").equals("true"), null, ALL));
        o.add("most_view_list", radios(uid, r -> true, "views", 5));
        o.add("ondemand_cat_list", cats());
        return o;
      case "get_featured_radio": return radios(uid, r -> s(r, "featured").equals("true"), null, ALL);
      case "get_search_radio": return t.isEmpty() ? a : radios(uid, r -> s(r, "radio_name").toLowerCase(Locale.ROOT).contains(t), null, ALL);
      case "get_radio_by_lang_id": case "get_radio_by_city_id":
        String k = m.contains("lang") ? "lang_id" : "city_id";
        return radios(uid, r -> s(r, k).equals(s(q, k)), null, ALL);
      case "lang_list": case "city_list": case "get_themes":
        for (JsonObject l : objs(m.equals("lang_list") ? "languages" : m.equals("city_list") ? "cities" : "themes")) a.add(copy(l));
        return a;
      case "on_demand_cat": return cats();
      case "get_on_demand_cat_id": for (JsonObject i : objs("ondemand")) if (s(i, "cat_id").equals(id)) a.add(item(i, uid, false)); return a;
      case "get_single_radio": case "get_on_demand_single":
        JsonObject it = find(single ? "radios" : "ondemand", "id", id);
        String vk = single ? "views" : "total_views";
        if (it == null) return a;
        it.addProperty(vk, n(it, vk) + 1);
        return one(item(it, uid, single));
      case "get_favorite_post":
        for (JsonObject f : objs("favourites")) {
          JsonObject i = find(s(f, "type").equals("radio") ? "radios" : "ondemand", "id", s(f, "id"));
          if (i != null && !uid.isEmpty() && s(f, "user_id").equals(uid)) a.add(item(i, uid, s(f, "type").equals("radio")));
        }
        return a;
      case "favorite_post":
        String type = radio ? "radio" : "ondemand";
        if (uid.isEmpty()) return status("0", "Login first");
        if (!s(q, "type").equals(type) || find(radio ? "radios" : "ondemand", "id", id) == null) return status("0", "Item not found");
        int i = fav(uid, type, id);
        if (i >= 0) { arr("favourites").remove(i); return status("0", "Removed from favourite"); }
        arr("favourites").add(obj("user_id", uid, "type", type, "id", id));
        return status("1", "Added to favourite");
      case "add_report":
        if (msg.isEmpty() || id.isEmpty()) return status("0", "Write your report");
        arr("reports").add(obj("user_id", uid, "email", s(q, "email"), "id", id, "type", s(q, "type"), "message", msg));
        return status("1", "Report sent");
      case "add_user_suggest":
        if (msg.isEmpty()) return status("0", "Write your suggestion");
        arr("suggestions").add(obj("user_id", uid, "message", msg));
        return status("1", "Thank you for your suggestion");
      case "user_login":
        for (JsonObject u : objs("users"))
          if (s(u, "email").equalsIgnoreCase(s(q, "email")) && s(u, "password").equals(s(q, "password")))
            return user(u, "Login successful");
        return status("0", "Email or password is wrong");
      case "user_profile":
        JsonObject u = uid.isEmpty() ? null : find("users", "id", uid);
        return u == null ? status("0", "User not found") : user(u, null);
      default: return status("0", "Unknown method");
    }
  }

  // radios matching p, sorted by field desc descending (null: data order)
  JsonArray radios(String uid, Predicate<JsonObject> p, String desc, int max) {
    JsonArray a = new JsonArray();
    objs("radios").stream().filter(p).sorted((x, y) -> desc == null ? 0 : Long.compare(n(y, desc), n(x, desc))).limit(max).forEach(r -> a.add(item(r, uid, true)));
    return a;
  }

  // radio item or on-demand (mp3) item
  JsonObject item(JsonObject r, String uid, boolean radio) {
    JsonObject o = radio ? copy(r, "id", "radio_name", "radio_url", "radio_frequency", "radio_description", "video_thumbnail_s:image", "video_thumbnail_b:image")
        : copy(r, "id", "mp3_title", "mp3_url", "mp3_thumbnail_s:image", "mp3_thumbnail_b:image", "mp3_description", "mp3_duration", "total_views");
    if (radio) {
      for (String[] k : new String[][]{{"languages", "lid", "lang_id", "language_name"}, {"cities", "cid", "city_id", "city_name"}}) {
        JsonObject x = find(k[0], k[1], s(r, k[2]));
        o.addProperty(k[3], x == null ? "" : s(x, k[3]));
      }
      o.addProperty("views", s(r, "views"));
    }
    o.addProperty("is_favorite", "" + (fav(uid, radio ? "radio" : "ondemand", s(r, "id")) >= 0));
    return o;
  }

  JsonArray cats() {
    JsonArray a = new JsonArray();
    for (JsonObject c : objs("categories")) {
      JsonObject o = copy(c, "cid", "category_name", "category_image:image", "category_image_thumb:image");
      o.addProperty("total_items", "" + objs("ondemand").stream().filter(i -> s(i, "cat_id").equals(s(c, "cid"))).count());
      a.add(o);
    }
    return a;
  }

  // index of the favourite (uid, type, id) in "favourites", or -1
  int fav(String uid, String type, String id) {
    List<JsonObject> l = objs("favourites");
    for (int i = 0; i < l.size(); i++)
      if (!uid.isEmpty() && s(l.get(i), "user_id").equals(uid) && s(l.get(i), "type").equals(type) && s(l.get(i), "id").equals(id)) return i;
    return -1;
  }

  JsonArray arr(String k) {
    if (!(data.get(k) instanceof JsonArray)) data.add(k, new JsonArray());
    return data.getAsJsonArray(k);
  }

  List<JsonObject> objs(String k) {
    List<JsonObject> l = new ArrayList<>();
    for (JsonElement e : arr(k)) l.add(e.getAsJsonObject());
    return l;
  }

  JsonObject find(String k, String key, String v) {
    for (JsonObject o : objs(k)) if (s(o, key).equals(v)) return o;
    return null;
  }

  static String s(JsonObject o, String k) {
    JsonElement e = o.get(k);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static long n(JsonObject o, String k) {
    try { return (long) Double.parseDouble(s(o, k)); } catch (RuntimeException e) { return 0; }
  }

  // string copy of keys ("out:src" renames); no keys: all
  static JsonObject copy(JsonObject src, String... keys) {
    JsonObject o = new JsonObject();
    for (String k : keys.length > 0 ? Arrays.asList(keys) : src.keySet()) o.addProperty(k.split(":")[0], s(src, k.substring(k.indexOf(':') + 1)));
    return o;
  }

  static JsonObject obj(String... kv) { // pairs; null values left out
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.addProperty(kv[i], kv[i + 1]);
    return o;
  }

  static JsonArray one(JsonObject o) {
    JsonArray a = new JsonArray();
    a.add(o);
    return a;
  }
  static JsonArray status(String success, String msg) { return one(obj("success", success, "msg", msg)); }

  static JsonArray user(JsonObject u, String msg) {
    return one(obj("success", "1", "msg", msg, "user_id", s(u, "id"), "name", s(u, "name"), "email", s(u, "email"), "phone", s(u, "phone")));
  }
}
