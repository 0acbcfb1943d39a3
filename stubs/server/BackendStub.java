/*
 * Backend stand-in for the app's servers (the twmsgw.api gateway, the UX and CSG gateways, the
 * sport, order-centre and redeem services, the bookmark gateway, the live-switch file and the log
 * hosts). It is not the real backend: it serves recorded data files and keeps, in memory, what the
 * app writes. Plain JDK (com.sun.net.httpserver), no libraries:
 *
 *     java stubs/server/BackendStub.java PORT DATA_DIR
 *
 * GET or POST /any/path?query is answered from DATA_DIR/any/path (the query is not part of the
 * file name, the host is not either), 404 when there is no such file. The app reaches it through
 * the system property backend.stub (see BackendStubInterceptor), which sends every backend host
 * here and names the original one in the header X-Orig-Host.
 *
 * Writes: DATA_DIR/_writes.txt lists which calls write and which reads show it, one rule a line.
 * COND is param=value[,value...] or param=* (any but empty), "-" for always.
 *   write NAME PATH COND ID_PARAM DELETE FIELDS
 *     a call to PATH records, under NAME, the record whose id is request parameter ID_PARAM
 *     ("-": one record for all; absent or empty: a new id; a comma list: each of its ids). When
 *     DELETE (a COND) holds the record is deleted (for all: every record, and the whole list
 *     TARGET of the reads), else added or updated with FIELDS: a comma list of param:key, param
 *     (same name), 'text':key or p1=p2 (the key named by p1's value), "-" for none; ID_PARAM is the
 *     record's id, a new one's too. Empty values are skipped.
 *   read NAME PATH COND TARGET ID_KEY[=ID_PARAM] CATALOG
 *     a call to PATH gets NAME's records folded into its response. In the list of objects (JSON)
 *     or the elements (XML) named TARGET, a deleted record's item goes, an updated one's fields
 *     change, and a new one is appended: a copy of the item with its id in the CATALOG file
 *     ("-": none), or else of the list's first item, with its id and fields set. With ID_KEY
 *     "-", TARGET is one object that takes every record's fields; with ID_KEY=ID_PARAM, it takes
 *     those of the record named by that request parameter (in XML, first those of the CATALOG
 *     item whose ID_KEY is that record's id). The answer's totalCount and recordCount become the
 *     folded list's size.
 *   select NOTFOUND PATH COND TARGET[:ITEM] MATCH SOURCE
 *     reads select: a call to PATH is answered from PATH's file, the template, with its first list
 *     or object named TARGET (JSON key; XML element, a list when it has same-named siblings or its
 *     parent's name ends in "List") replaced by the outermost items named ITEM (default TARGET) of
 *     the SOURCE file ("-": PATH's own) that satisfy MATCH: a list by every match, paged, with the
 *     answer's totalCount and recordCount set; an object by the first match. JSON items become XML
 *     elements and back, attributes as in the template. MATCH joins with '&' terms KEY=PARAM (one
 *     of the item's KEY values equals request parameter PARAM), KEY!=PARAM (none does), KEY~PARAM
 *     (one contains it, any case), START,COUNT (the paging parameters: the 1-based start and the
 *     count, default startIndex,maxRecord) or "-". An absent or empty parameter matches all. An
 *     item's KEY values are those under it, or else its nearest owner's own. A PARAM ^NAME is the
 *     template's: then every TARGET is filled, each by the NAME of its nearest owner holding one,
 *     and that owner gets the counts. No match and NOTFOUND not "-": the answer is file NOTFOUND.
 *     Select rules apply in their order, before the read rules; a read rule's CATALOG may be JSON.
 *   count - PATH COND TARGET ITEM SOURCE
 *     after those, each key TARGET of PATH's JSON answer becomes the number of the items ITEM (as
 *     in select) of SOURCE's answer to the request, SOURCE's query added ("-": of PATH's own).
 * Data files may write {today}: the answer has today's date there, as yyyy/MM/dd.
 * Request parameters are the query, a form body and the leaf elements of an XML body, and the
 * members of an encData that the app encrypted with GetEncryptionInfo's public key (the stand-in
 * holds its private key, DATA_DIR/_encryption.key).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackendStub {

    static Path dataDir;
    static final List<String[]> rules = new ArrayList<>();
    /** NAME -> record id -> fields; a null fields map marks a deleted record. */
    static final Map<String, LinkedHashMap<String, Map<String, String>>> state = new HashMap<>();
    static int nextId = 1;

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/BackendStub.java PORT DATA_DIR");
            System.exit(2);
        }
        dataDir = Path.of(args[1]).toAbsolutePath().normalize();
        Path rulesFile = dataDir.resolve("_writes.txt");
        if (Files.exists(rulesFile)) {
            for (String line : Files.readAllLines(rulesFile, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 7 && (f[0].equals("write") || f[0].equals("read") || f[0].equals("select") || f[0].equals("count"))) rules.add(f);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", BackendStub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("BackendStub on 127.0.0.1:" + args[0] + " serving " + dataDir);
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 404;
        byte[] out = "not found".getBytes(StandardCharsets.UTF_8);
        String type = "text/plain; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        try {
            Map<String, String> params = params(ex.getRequestURI().getRawQuery(), ex.getRequestBody().readAllBytes());
            Path file = dataDir.resolve(path.replaceFirst("^/+", "")).normalize();
            synchronized (state) {
                for (String[] r : rules) if (r[0].equals("write") && r[2].equals(path) && holds(r[3], params)) write(r, params);
                if (file.startsWith(dataDir) && Files.isRegularFile(file)) {
                    out = Files.readAllBytes(file);
                    String name = file.getFileName().toString();
                    boolean xml = xml(name, out);
                    type = name.endsWith(".json") ? "application/json; charset=utf-8"
                            : xml ? "text/xml; charset=utf-8" : name.endsWith(".png") ? "image/png" : type;
                    out = answer(path, out, params);
                    if (xml || name.endsWith(".json")) {
                        out = new String(out, StandardCharsets.UTF_8).replace("{today}", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                                .getBytes(StandardCharsets.UTF_8);
                    }
                    code = 200;
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        String host = ex.getRequestHeaders().getFirst("X-Orig-Host");
        System.out.println(ex.getRequestMethod() + " " + (host == null ? "" : host) + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static boolean xml(String name, byte[] in) {
        return name.endsWith(".xml") || (!name.contains(".") && new String(in, StandardCharsets.UTF_8).trim().startsWith("<"));
    }

    /** PATH's answer to params from its file's content in: the select, read and count rules applied. */
    static byte[] answer(String path, byte[] in, Map<String, String> params) throws Exception {
        byte[] out = in;
        boolean xml = xml(path.substring(path.lastIndexOf('/') + 1), in);
        for (String[] r : rules) {
            if (r[0].equals("select") && r[2].equals(path) && holds(r[3], params)) {
                byte[] selected = xml ? selectXml(out, r, params) : selectJson(out, r, params);
                if (selected == null) {
                    out = Files.readAllBytes(dataDir.resolve(r[1].replaceFirst("^/+", "")));
                    break;
                }
                out = selected;
            }
        }
        for (String[] r : rules) {
            if (r[0].equals("read") && r[2].equals(path) && holds(r[3], params) && state.containsKey(r[1])) {
                out = xml ? foldXml(out, r, params) : foldJson(out, r, params);
            }
        }
        for (String[] r : rules) {
            if (r[0].equals("count") && r[2].equals(path) && holds(r[3], params)) out = count(out, r, params);
        }
        return out;
    }

    /** Sets each key TARGET of a JSON answer to the number of ITEMs in SOURCE's answer ("-": in its own). */
    @SuppressWarnings("unchecked")
    static byte[] count(byte[] in, String[] r, Map<String, String> params) throws Exception {
        byte[] listed = in;
        if (!r[6].equals("-")) {
            String[] source = r[6].split("\\?", 2);
            Map<String, String> p = new HashMap<>(params);
            addPairs(p, source.length > 1 ? source[1] : null);
            listed = answer(source[0], Files.readAllBytes(dataDir.resolve(source[0].replaceFirst("^/+", ""))), p);
        }
        List<Object> all = new ArrayList<>();
        items(parse(listed), r[5], new ArrayList<>(), "-", params, all);
        Object root = new Json(new String(in, StandardCharsets.UTF_8)).value();
        List<List<Object>> found = new ArrayList<>();
        owners(root, r[4], new ArrayList<>(), found, true);
        for (List<Object> owners : found) ((Map<String, Object>) owners.get(owners.size() - 1)).put(r[4], String.valueOf(all.size()));
        return Json.write(root).getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> params(String query, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("<")) {
            try {
                NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(body)).getElementsByTagName("*");
                for (int i = 0; i < all.getLength(); i++) {
                    Element e = (Element) all.item(i);
                    if (e.getElementsByTagName("*").getLength() == 0) p.put(e.getTagName(), e.getTextContent());
                }
            } catch (Exception e) {
                System.out.println("unreadable XML body: " + e);
            }
        } else {
            addPairs(p, text);
        }
        addPairs(p, query);
        if (p.containsKey("encData")) addEncrypted(p, p.get("encData"));
        return p;
    }

    /** The JSON members of encData: RSA pieces of the URL-encoded text, Base64, URL-encoded once or twice. */
    @SuppressWarnings("unchecked")
    static void addEncrypted(Map<String, String> p, String enc) {
        try {
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getMimeDecoder().decode(Files.readString(dataDir.resolve("_encryption.key")).trim())));
            byte[] in = Base64.getMimeDecoder().decode(enc.contains("%") ? decode(enc) : enc);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int i = 0, n = key.getModulus().bitLength() / 8; i < in.length; i += n) {
                text.write(rsa.doFinal(in, i, Math.min(n, in.length - i)));
            }
            Object fields = new Json(decode(text.toString(StandardCharsets.UTF_8))).value();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) fields).entrySet()) p.put(e.getKey(), String.valueOf(e.getValue()));
        } catch (Exception e) {
            System.out.println("unreadable encData: " + e);
        }
    }

    static void addPairs(Map<String, String> p, String pairs) {
        if (pairs == null || pairs.isEmpty()) return;
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static boolean holds(String cond, Map<String, String> params) {
        if (cond.equals("-")) return true;
        String[] kv = cond.split("=", 2);
        if (kv.length == 2 && kv[1].equals("*")) return !params.getOrDefault(kv[0], "").isEmpty();
        return kv.length == 2 && Arrays.asList(kv[1].split(",")).contains(params.get(kv[0]));
    }

    static void write(String[] r, Map<String, String> params) {
        LinkedHashMap<String, Map<String, String>> records = state.computeIfAbsent(r[1], k -> new LinkedHashMap<>());
        for (String each : (r[4].equals("-") ? "" : params.getOrDefault(r[4], "")).split(",", -1)) write(r, params, records, each);
    }

    static void write(String[] r, Map<String, String> params, LinkedHashMap<String, Map<String, String>> records, String id) {
        if (id.isEmpty() && !r[4].equals("-")) id = "stub" + (nextId++);
        if (!r[5].equals("-") && holds(r[5], params)) {
            if (r[4].equals("-")) records.clear();
            records.remove(id);
            records.put(id, null);
            return;
        }
        Map<String, String> fields = records.get(id) == null ? new LinkedHashMap<>() : records.remove(id);
        if (!r[6].equals("-")) {
            for (String pk : r[6].split(",")) {
                String[] named = pk.split("=", 2);
                String[] m = pk.split(":", 2);
                String key = named.length == 2 ? params.get(named[0]) : m.length == 2 ? m[1] : m[0];
                String param = named.length == 2 ? named[1] : m[0];
                String value = m[0].startsWith("'") ? m[0].replace("'", "") : param.equals(r[4]) ? id : params.get(param);
                if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) fields.put(key, value);
            }
        }
        records.put(id, fields);
    }

    // ---- JSON ----

    @SuppressWarnings("unchecked")
    static byte[] foldJson(byte[] in, String[] r, Map<String, String> params) throws IOException {
        Object root = new Json(new String(in, StandardCharsets.UTF_8)).value();
        Object target = find(root, r[4]);
        String[] idKey = r[5].split("=", 2);
        Map<String, Map<String, String>> records = state.get(r[1]);
        if (target instanceof Map) {
            Map<String, Object> obj = (Map<String, Object>) target;
            for (Map.Entry<String, Map<String, String>> e : records.entrySet()) {
                if (e.getValue() != null && (idKey.length == 1 || e.getKey().equals(params.get(idKey[1])))) obj.putAll(e.getValue());
            }
        } else if (target instanceof List) {
            List<Object> list = (List<Object>) target;
            for (Map.Entry<String, Map<String, String>> e : records.entrySet()) {
                Map<String, Object> item = null;
                for (Object o : list) if (o instanceof Map && e.getKey().equals(String.valueOf(((Map<String, Object>) o).get(idKey[0])))) item = (Map<String, Object>) o;
                if (e.getValue() == null) {
                    if (e.getKey().isEmpty()) list.clear();
                    list.remove(item);
                    continue;
                }
                if (item == null) {
                    Object source = r[6].equals("-") ? null
                            : findItem(new Json(Files.readString(dataDir.resolve(r[6].replaceFirst("^/+", "")))).value(), idKey[0], e.getKey());
                    if (source == null && !list.isEmpty()) source = list.get(0);
                    item = source instanceof Map ? (Map<String, Object>) new Json(Json.write(source)).value() : new LinkedHashMap<>();
                    item.put(idKey[0], e.getKey());
                    list.add(item);
                }
                item.putAll(e.getValue());
            }
            Object status = root instanceof Map ? ((Map<String, Object>) root).get("status") : null;
            if (status instanceof Map) {
                Map<String, Object> s = (Map<String, Object>) status;
                if (s.containsKey("totalCount")) s.put("totalCount", new BigDecimal(list.size()));
                if (s.containsKey("recordCount")) s.put("recordCount", new BigDecimal(list.size()));
            }
        }
        return Json.write(root).getBytes(StandardCharsets.UTF_8);
    }

    /** The first value under key, depth first. */
    @SuppressWarnings("unchecked")
    static Object find(Object node, String key) {
        if (node instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) node;
            if (m.containsKey(key)) return m.get(key);
            for (Object v : m.values()) {
                Object f = find(v, key);
                if (f != null) return f;
            }
        } else if (node instanceof List) {
            for (Object v : (List<Object>) node) {
                Object f = find(v, key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The first object whose key has the given value, depth first. */
    @SuppressWarnings("unchecked")
    static Object findItem(Object node, String key, String value) {
        if (node instanceof Map && value.equals(String.valueOf(((Map<String, Object>) node).get(key)))) return node;
        Iterable<Object> children = node instanceof Map ? ((Map<String, Object>) node).values()
                : node instanceof List ? (List<Object>) node : List.of();
        for (Object v : children) {
            Object f = findItem(v, key, value);
            if (f != null) return f;
        }
        return null;
    }

    /** org.json-compatible reading and writing: objects keep their key order, numbers their value. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        switch (c) {
                            case 'n': b.append('\n'); break;
                            case 't': b.append('\t'); break;
                            case 'r': b.append('\r'); break;
                            case 'b': b.append('\b'); break;
                            case 'f': b.append('\f'); break;
                            case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                            default: b.append(c);
                        }
                    } else {
                        b.append(c);
                    }
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            return t.equals("null") ? null : t.equals("true") ? Boolean.TRUE : t.equals("false") ? Boolean.FALSE : new BigDecimal(t);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        @SuppressWarnings("unchecked")
        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                return b.append('"').toString();
            }
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<Object>) v) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(o));
                }
                return b.append(']').toString();
            }
            return v.toString();
        }
    }

    // ---- select ----

    /** The values of an item's key: all under it, else its nearest owner's own. */
    static List<String> values(Object item, List<Object> owners, String key) {
        List<String> out = new ArrayList<>();
        collect(item, key, out, true);
        for (int i = owners.size() - 1; i >= 0 && out.isEmpty(); i--) collect(owners.get(i), key, out, false);
        return out;
    }

    @SuppressWarnings("unchecked")
    static void collect(Object node, String key, List<String> out, boolean deep) {
        if (node instanceof Element) {
            Element e = (Element) node;
            if (e.hasAttribute(key)) out.add(e.getAttribute(key));
            NodeList l = e.getElementsByTagName(key);
            for (int i = 0; i < l.getLength(); i++) if (deep || l.item(i).getParentNode() == e) out.add(l.item(i).getTextContent());
        } else if (node instanceof Map) {
            for (Map.Entry<String, Object> en : ((Map<String, Object>) node).entrySet()) {
                Object v = en.getValue();
                if (en.getKey().equals(key)) {
                    for (Object o : v instanceof List ? (List<Object>) v : Arrays.asList(v)) if (!(o instanceof Map)) out.add(String.valueOf(o));
                } else if (deep) {
                    collect(v, key, out, true);
                }
            }
        } else if (node instanceof List && deep) {
            for (Object o : (List<Object>) node) collect(o, key, out, true);
        }
    }

    static boolean matches(Object item, List<Object> owners, String match, Map<String, String> params) {
        for (String c : match.split("&")) {
            String op = c.contains("!=") ? "!=" : c.contains("~") ? "~" : c.contains("=") ? "=" : null;
            if (op == null) continue; // "-" or the paging parameters
            String[] kp = c.split(op, 2);
            String want = params.get(kp[1]);
            if (want == null || want.isEmpty()) continue;
            boolean any = false;
            for (String v : values(item, owners, kp[0])) {
                any |= op.equals("~") ? v.toLowerCase().contains(want.toLowerCase()) : v.equals(want);
            }
            if (any == op.equals("!=")) return false;
        }
        return true;
    }

    /** The matching outermost items named name under node, each with its owners, JSON or XML. */
    @SuppressWarnings("unchecked")
    static void items(Object node, String name, List<Object> owners, String match, Map<String, String> params, List<Object> out) {
        if (node instanceof Element) {
            NodeList l = ((Element) node).getElementsByTagName(name);
            for (int i = 0; i < l.getLength(); i++) {
                List<Object> up = new ArrayList<>();
                for (Node n = l.item(i).getParentNode(); n instanceof Element; n = n.getParentNode()) up.add(0, n);
                boolean nested = false;
                for (Object o : up) nested |= ((Element) o).getTagName().equals(name);
                if (!nested && matches(l.item(i), up, match, params)) out.add(l.item(i));
            }
        } else if (node instanceof Map || node instanceof List) {
            List<Object> up = new ArrayList<>(owners);
            if (node instanceof Map) up.add(node);
            Iterable<?> children = node instanceof Map ? ((Map<String, Object>) node).entrySet() : (List<Object>) node;
            for (Object ch : children) {
                Object v = ch instanceof Map.Entry ? ((Map.Entry<String, Object>) ch).getValue() : ch;
                if (ch instanceof Map.Entry && ((Map.Entry<String, Object>) ch).getKey().equals(name)) {
                    for (Object o : v instanceof List ? (List<Object>) v : Arrays.asList(v)) if (o instanceof Map && matches(o, up, match, params)) out.add(o);
                } else {
                    items(v, name, up, match, params, out);
                }
            }
        }
    }

    /** The rule's SOURCE file (PATH's own for "-"): an XML root element or a JSON value. */
    static Object source(String[] r) throws Exception {
        return load(r[6].equals("-") ? r[2] : r[6]);
    }

    static Object load(String name) throws Exception {
        return parse(Files.readAllBytes(dataDir.resolve(name.replaceFirst("^/+", ""))));
    }

    static Object parse(byte[] in) throws Exception {
        return new String(in, StandardCharsets.UTF_8).trim().startsWith("<")
                ? DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(in)).getDocumentElement()
                : new Json(new String(in, StandardCharsets.UTF_8)).value();
    }

    /** The request's parameters and the ^NAME values of MATCH, each the nearest owner's own NAME. */
    static Map<String, String> withOwners(String match, List<Object> owners, Map<String, String> params) {
        Map<String, String> p = new HashMap<>(params);
        for (String c : match.split("[&=~]")) {
            for (int i = owners.size() - 1; c.startsWith("^") && i >= 0 && !p.containsKey(c); i--) {
                List<String> v = new ArrayList<>();
                collect(owners.get(i), c.substring(1), v, false);
                if (!v.isEmpty()) p.put(c, v.get(0));
            }
        }
        return p;
    }

    /** Where a list's counts are: the whole answer, or with ^NAME its owners up to the one holding NAME. */
    static List<Object> countHolders(String match, List<Object> owners, Object root) {
        if (!match.contains("^")) return List.of(root);
        List<Object> out = new ArrayList<>();
        for (int i = owners.size() - 1; i >= 0; i--) {
            out.add(owners.get(i));
            if (!withOwners(match, owners.subList(i, i + 1), Map.of()).isEmpty()) break;
        }
        return out;
    }

    /** The page of the matches that the request asks for: from START (1 for the first) COUNT items. */
    static List<Object> page(List<Object> all, String match, Map<String, String> params) {
        String[] names = {"startIndex", "maxRecord"};
        for (String c : match.split("&")) if (c.contains(",") && !c.contains("=") && !c.contains("~")) names = c.split(",", 2);
        int start = Math.min(all.size(), Math.max(1, number(params.get(names[0]), 1)) - 1);
        int max = number(params.get(names[1]), 0);
        return all.subList(start, max > 0 ? Math.min(all.size(), start + max) : all.size());
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /**
     * Answers a select rule on a JSON template; null when nothing matches and NOTFOUND is a file.
     * MATCH with ^NAME fills every TARGET of the template, each from its owners' NAME.
     */
    @SuppressWarnings("unchecked")
    static byte[] selectJson(byte[] in, String[] r, Map<String, String> params) throws Exception {
        Object root = new Json(new String(in, StandardCharsets.UTF_8)).value();
        String target = r[4].split(":", 2)[0];
        String name = r[4].contains(":") ? r[4].split(":", 2)[1] : target;
        Object source = source(r);
        List<List<Object>> found = new ArrayList<>();
        owners(root, target, new ArrayList<>(), found, r[5].contains("^"));
        for (List<Object> owners : found) {
            Map<String, Object> owner = (Map<String, Object>) owners.get(owners.size() - 1);
            Map<String, String> p = withOwners(r[5], owners, params);
            List<Object> matched = new ArrayList<>();
            items(source, name, new ArrayList<>(), r[5], p, matched);
            List<Object> all = new ArrayList<>();
            for (Object o : matched) all.add(o instanceof Element ? toMap((Element) o) : new Json(Json.write(o)).value());
            if (all.isEmpty() && !r[1].equals("-")) return null;
            if (owner.get(target) instanceof List) {
                List<Object> page = page(all, r[5], p);
                owner.put(target, new ArrayList<>(page));
                for (Object o : countHolders(r[5], owners, root)) counts(o, all.size(), page.size(), !r[5].contains("^"));
            } else if (!all.isEmpty()) {
                owner.put(target, all.get(0));
            }
        }
        return Json.write(root).getBytes(StandardCharsets.UTF_8);
    }

    /** The owner chains (root first) of the objects holding key: the first one, or every one. */
    @SuppressWarnings("unchecked")
    static void owners(Object node, String key, List<Object> up, List<List<Object>> out, boolean every) {
        if (!every && !out.isEmpty()) return;
        List<Object> chain = new ArrayList<>(up);
        if (node instanceof Map) chain.add(node);
        if (node instanceof Map && ((Map<String, Object>) node).containsKey(key)) {
            out.add(chain);
            return;
        }
        Iterable<Object> children = node instanceof Map ? ((Map<String, Object>) node).values()
                : node instanceof List ? (List<Object>) node : List.of();
        for (Object v : children) owners(v, key, chain, out, every);
    }

    /** Sets the totalCount and recordCount keys of node, or under it when deep. */
    @SuppressWarnings("unchecked")
    static void counts(Object node, int total, int records, boolean deep) {
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                int n = e.getKey().equals("totalCount") ? total : e.getKey().equals("recordCount") ? records : -1;
                if (n >= 0) e.setValue(e.getValue() instanceof String ? String.valueOf(n) : new BigDecimal(n));
                else if (deep) counts(e.getValue(), total, records, true);
            }
        } else if (node instanceof List && deep) {
            for (Object o : (List<Object>) node) counts(o, total, records, true);
        }
    }

    /** An XML element as a JSON object: attributes and children, leaves as text, repeated names as lists. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Element e) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < e.getAttributes().getLength(); i++) m.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element c = (Element) n;
            Object v = c.getElementsByTagName("*").getLength() == 0 && !c.hasAttributes() ? c.getTextContent() : toMap(c);
            Object had = m.get(c.getTagName());
            if (had instanceof List) ((List<Object>) had).add(v);
            else m.put(c.getTagName(), had == null ? v : new ArrayList<>(List.of(had, v)));
        }
        return m;
    }

    /** A JSON object as an XML element named name; the keys that are attributes in like are attributes. */
    @SuppressWarnings("unchecked")
    static Element toElement(Document doc, String name, Map<String, Object> m, Element like) {
        Element e = doc.createElement(name);
        for (Map.Entry<String, Object> en : m.entrySet()) {
            if (like != null && like.hasAttribute(en.getKey()) && !(en.getValue() instanceof Map)) {
                e.setAttribute(en.getKey(), String.valueOf(en.getValue()));
                continue;
            }
            NodeList likes = like == null ? null : like.getElementsByTagName(en.getKey());
            for (Object v : en.getValue() instanceof List ? (List<Object>) en.getValue() : Arrays.asList(en.getValue())) {
                Element c = v instanceof Map ? toElement(doc, en.getKey(), (Map<String, Object>) v, likes != null && likes.getLength() > 0 ? (Element) likes.item(0) : null)
                        : doc.createElement(en.getKey());
                if (!(v instanceof Map) && v != null) c.setTextContent(String.valueOf(v));
                e.appendChild(c);
            }
        }
        return e;
    }

    /** Answers a select rule on an XML template, as selectJson. */
    @SuppressWarnings("unchecked")
    static byte[] selectXml(byte[] in, String[] r, Map<String, String> params) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(in));
        String target = r[4].split(":", 2)[0];
        String name = r[4].contains(":") ? r[4].split(":", 2)[1] : target;
        Object source = source(r);
        NodeList targets = doc.getElementsByTagName(target);
        List<Element> firsts = new ArrayList<>();
        for (int i = 0; i < targets.getLength() && (firsts.isEmpty() || r[5].contains("^")); i++) {
            boolean seen = false;
            for (Element f : firsts) seen |= f.getParentNode() == targets.item(i).getParentNode();
            if (!seen) firsts.add((Element) targets.item(i));
        }
        for (Element first : firsts) {
            Node parent = first.getParentNode();
            List<Object> owners = new ArrayList<>();
            for (Node n = parent; n instanceof Element; n = n.getParentNode()) owners.add(0, n);
            Map<String, String> p = withOwners(r[5], owners, params);
            List<Object> all = new ArrayList<>();
            items(source, name, new ArrayList<>(), r[5], p, all);
            if (all.isEmpty() && !r[1].equals("-")) return null;
            List<Element> same = new ArrayList<>();
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element && n.getNodeName().equals(target)) same.add((Element) n);
            boolean list = same.size() > 1 || parent.getNodeName().toLowerCase().endsWith("list");
            List<Object> page = list ? page(all, r[5], p) : all.subList(0, Math.min(1, all.size()));
            for (Object o : page) {
                Element item = o instanceof Element ? (Element) doc.importNode((Element) o, true) : toElement(doc, target, (Map<String, Object>) o, first);
                if (!item.getTagName().equals(target)) doc.renameNode(item, null, target);
                parent.insertBefore(item, first);
            }
            if (list || !page.isEmpty()) for (Element e : same) parent.removeChild(e);
            for (Object o : countHolders(r[5], owners, doc.getDocumentElement())) {
                for (String[] c : new String[][] {{"totalCount", "" + all.size()}, {"recordCount", "" + page.size()}}) {
                    NodeList l = list ? ((Element) o).getElementsByTagName(c[0]) : null;
                    for (int i = 0; l != null && i < l.getLength(); i++) {
                        if (!r[5].contains("^") || l.item(i).getParentNode() == o) l.item(i).setTextContent(c[1]);
                    }
                }
            }
        }
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
        return w.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- XML ----

    @SuppressWarnings("unchecked")
    static byte[] foldXml(byte[] in, String[] r, Map<String, String> params) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(in));
        NodeList found = doc.getElementsByTagName(r[4]);
        String[] idKey = r[5].split("=", 2);
        Map<String, Map<String, String>> records = state.get(r[1]);
        if (idKey.length == 2 || idKey[0].equals("-")) {
            for (Map.Entry<String, Map<String, String>> e : records.entrySet()) {
                if (found.getLength() > 0 && e.getValue() != null && (idKey.length == 1 || e.getKey().equals(params.get(idKey[1])))) {
                    NodeList ids = r[6].equals("-") || idKey.length == 1 ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(dataDir.resolve(r[6].replaceFirst("^/+", "")).toFile()).getElementsByTagName(idKey[0]);
                    for (int i = 0; ids != null && i < ids.getLength(); i++) {
                        NodeList from = e.getKey().equals(ids.item(i).getTextContent()) ? ids.item(i).getParentNode().getChildNodes() : null;
                        for (int j = 0; from != null && j < from.getLength(); j++) {
                            if (from.item(j) instanceof Element) setChild((Element) found.item(0), from.item(j).getNodeName(), from.item(j).getTextContent());
                        }
                    }
                    for (Map.Entry<String, String> f : e.getValue().entrySet()) setChild((Element) found.item(0), f.getKey(), f.getValue());
                }
            }
        } else if (found.getLength() > 0) {
            Element first = (Element) found.item(0);
            Node parent = first.getParentNode();
            Object catalog = r[6].equals("-") ? null : load(r[6]);
            for (Map.Entry<String, Map<String, String>> e : records.entrySet()) {
                Element item = itemWithId(doc, r[4], idKey[0], e.getKey());
                if (e.getValue() == null) {
                    NodeList all = e.getKey().isEmpty() ? doc.getElementsByTagName(r[4]) : null;
                    while (all != null && all.getLength() > 0) all.item(0).getParentNode().removeChild(all.item(0));
                    if (item != null) item.getParentNode().removeChild(item);
                    continue;
                }
                if (item == null) {
                    Object source = catalog instanceof Element ? itemWithId(((Element) catalog).getOwnerDocument(), r[4], idKey[0], e.getKey())
                            : catalog == null ? null : findItem(catalog, idKey[0], e.getKey());
                    item = source instanceof Map ? toElement(doc, r[4], (Map<String, Object>) source, first)
                            : (Element) doc.importNode(source == null ? first : (Element) source, true);
                    if (item.hasAttribute("id")) item.setAttribute("id", e.getKey());
                    setChild(item, idKey[0], e.getKey());
                    parent.appendChild(item);
                }
                for (Map.Entry<String, String> f : e.getValue().entrySet()) setChild(item, f.getKey(), f.getValue());
            }
            for (String c : new String[] {"totalCount", "recordCount"}) {
                NodeList l = doc.getElementsByTagName(c);
                for (int i = 0; i < l.getLength(); i++) l.item(i).setTextContent("" + doc.getElementsByTagName(r[4]).getLength());
            }
        }
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
        return w.toString().getBytes(StandardCharsets.UTF_8);
    }

    static Element itemWithId(Document doc, String tag, String idKey, String id) {
        NodeList items = doc.getElementsByTagName(tag);
        for (int i = 0; i < items.getLength(); i++) {
            NodeList ids = ((Element) items.item(i)).getElementsByTagName(idKey);
            if (ids.getLength() > 0 && id.equals(ids.item(0).getTextContent())) return (Element) items.item(i);
        }
        return null;
    }

    static void setChild(Element parent, String name, String value) {
        NodeList children = parent.getElementsByTagName(name);
        Node child = children.getLength() > 0 ? children.item(0) : parent.appendChild(parent.getOwnerDocument().createElement(name));
        child.setTextContent(value);
    }
}
