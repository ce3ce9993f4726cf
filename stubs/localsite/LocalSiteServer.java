/*
 * Local stand-in for the two manga web sites the app reads (sources MKaK and MSU), used by tests
 * and the start runner. One com.sun.net.httpserver server on 127.0.0.1 (free port) computes every
 * page from the request and a small catalogue shipped below, in the markup the app's jsoup
 * selectors expect (ComicListTask, DetailMangaActivity, ChapterImageTask, ImageLoadTask).
 * Page images and covers are tiny solid-colour PNGs made in code.
 *
 * MKaK, under apiUrl() = http://127.0.0.1:PORT/mkak/
 *   manga_list?type=latest|topview|newest&category=all|GENRE&state=all|Completed|Ongoing&page=N
 *   manga/SLUG                      detail (genre links: manga_list?type=latest&category=GENRE&state=all)
 *   chapter/SLUG/chapter_N          chapter page, images in div#vungdoc
 *   search?keyword=K&page=N         search results, in the MKaK list markup
 *   suggest?keyword=K               JSON [{"name":..,"link":..,"thumb":..}]
 *   img/SLUG/cover.png, img/SLUG/N/P.png
 * MSU, under webUrl() = http://127.0.0.1:PORT/msu/ (the page comes as ?page=N or &page=N)
 *   hot                             by views
 *   genres[?status=-1|1|2&sort=0|10|15]   all genres; status 1 ongoing, 2 completed;
 *                                   sort 0 last update (default), 10 views, 15 newest
 *   genres/GENRE[?status=..&sort=..]      one genre (the detail pages' genre links)
 *   manga/SLUG                      detail
 *   manga/SLUG/chap-N               chapter page, images in div.reading-detail div.page-chapter
 *   search?keyword=K&page=N, suggest?keyword=K, img/...   as for MKaK
 * Either root (/mkak/, /msu/) is the latest list. Search matches a case-insensitive substring of
 * the title. A page past the end is a list page with no items. /comments (any query) is a plain
 * HTML page. Lists hold PAGE_SIZE items a page, latest first, chapters newest first.
 */
package localsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class LocalSiteServer {
    public static final int PAGE_SIZE = 6;
    public static final int PAGES_PER_CHAPTER = 3;
    static final LocalDate BASE_DATE = LocalDate.of(2024, 5, 20);
    static final String GIF = "data:image/gif;base64,R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==";

    /** One title; its place in CATALOGUE is its update order (first = updated most recently). */
    record Title(String name, String author, boolean completed, int views, int chapters, int added, String description, String... genres) {
        String slug() { return LocalSiteServer.slug(name); }

        String status() { return completed ? "Completed" : "Ongoing"; }

        LocalDate chapterDate(int n) { return BASE_DATE.minusDays(3L * CATALOGUE.indexOf(this) + 7L * (chapters - n)); }

        boolean hasGenre(String genreSlug) {
            for (String g : genres) if (LocalSiteServer.slug(g).equals(genreSlug)) return true;
            return false;
        }
    }

    static final List<Title> CATALOGUE = List.of(
            new Title("Dragon Rider Academy", "Kenji Aoki", false, 152340, 5, 6,
                    "A farm boy bonds with a runaway dragon and enrols in the academy that trains its riders.",
                    "Action", "Fantasy", "Adventure"),
            new Title("Cat Cafe Chronicles", "Yui Sato", false, 45210, 3, 8,
                    "Daily life in a small cafe run by seven cats and one tired barista.",
                    "Comedy", "Slice of life"),
            new Title("Sword of the Silent Moon", "Mira Tanaka", true, 98120, 4, 2,
                    "A swordswoman who cannot speak hunts the man who stole her voice.",
                    "Action", "Drama", "Mystery"),
            new Title("Clockwork Knight", "Taro Endo", false, 120000, 4, 7,
                    "A wind-up knight wakes in a ruined kingdom and searches for the hand that wound him.",
                    "Action", "Adventure", "Fantasy"),
            new Title("Ghost Lantern Street", "Haru Mori", false, 33050, 3, 5,
                    "Every lantern on the old street holds a ghost with one last errand.",
                    "Horror", "Mystery"),
            new Title("Ocean Star Striker", "Ren Kobayashi", true, 76400, 4, 3,
                    "An island school's football team aims for the national cup.",
                    "Sports", "Comedy", "Drama"),
            new Title("Blossom Letters", "Aya Fujii", true, 61900, 5, 1,
                    "Two pen pals trade letters for ten years before they meet.",
                    "Romance", "Drama", "Slice of life"),
            new Title("Night Shift Diaries", "Sora Ito", false, 12700, 3, 4,
                    "Stories of the people who work while the city sleeps.",
                    "Adult", "Drama"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private LocalSiteServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Binds 127.0.0.1 on a free port. Its threads are daemons, so it never holds the JVM open. */
    public static LocalSiteServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-site");
            t.setDaemon(true);
            return t;
        });
        LocalSiteServer site = new LocalSiteServer(server, executor);
        server.createContext("/", site::handle);
        server.setExecutor(executor);
        // The dispatcher thread inherits the daemon flag of the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return site;
    }

    public int port() { return server.getAddress().getPort(); }

    public String domain() { return "http://127.0.0.1:" + port(); }

    public String apiUrl() { return domain() + "/mkak/"; }

    public String webUrl() { return domain() + "/msu/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Writes the remote config values (java.util.Properties) that point the app at this server. */
    public File writeRemoteConfig(File file, String source) {
        Properties p = new Properties();
        p.setProperty("SOURCE", source);
        p.setProperty("DOMAIN", domain());
        p.setProperty("BACKUP_DOMAIN", domain());
        p.setProperty("API_URL", apiUrl());
        p.setProperty("WEB_URL", webUrl());
        p.setProperty("VERSION", "");
        p.setProperty("HOT_CHAT", domain() + "/comments?chat=hot");
        p.setProperty("HOT_SEARCH", "Dragon,Cat,Knight");
        p.setProperty("SHOW_STARTAPP_AD", "false");
        p.setProperty("DEV_VIP", "false");
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, "local site " + domain());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    public static void main(String[] args) throws Exception {
        LocalSiteServer site = start();
        System.out.println("DOMAIN  " + site.domain());
        System.out.println("API_URL " + site.apiUrl() + "  (MKaK)");
        System.out.println("WEB_URL " + site.webUrl() + "  (MSU)");
        if (args.length > 0) {
            File f = site.writeRemoteConfig(new File(args[0]), args.length > 1 ? args[1] : "MKaK");
            System.out.println("remote config written to " + f.getAbsolutePath());
        }
        Thread.currentThread().join();
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/comments")) {
                html(ex, 200, page("Comments", "<div class=\"comments\"><h1>Comments</h1><p>No comments yet.</p></div>"));
                return;
            }
            String[] seg = path.substring(1).split("/");
            boolean mkak = seg[0].equals("mkak");
            if (!mkak && !seg[0].equals("msu")) {
                notFound(ex);
                return;
            }
            String kind = seg.length > 1 ? seg[1] : "";
            int page = Math.max(1, parseInt(q.get("page"), 1));
            String keyword = q.getOrDefault("keyword", "");
            Title t = seg.length > 2 ? find(seg[2]) : null;
            if (kind.equals("img") && t != null) {
                png(ex, t, seg);
            } else if (kind.equals("suggest")) {
                StringBuilder sb = new StringBuilder("[");
                for (Title s : search(keyword)) {
                    if (sb.length() > 1) sb.append(',');
                    sb.append("{\"name\":").append(json(s.name)).append(",\"link\":").append(json(detailUrl(mkak, s)))
                            .append(",\"thumb\":").append(json(coverUrl(mkak, s))).append('}');
                }
                send(ex, 200, "application/json; charset=utf-8", sb.append(']').toString().getBytes(StandardCharsets.UTF_8));
            } else if (kind.equals("search")) {
                html(ex, 200, list(mkak, "Search: " + keyword, search(keyword), page));
            } else if (mkak && (kind.isEmpty() || kind.equals("manga_list")) && seg.length <= 2) {
                List<Title> all = sorted(q.getOrDefault("type", "latest"));
                String state = q.getOrDefault("state", "all"), category = q.getOrDefault("category", "all");
                all.removeIf(s -> !state.equalsIgnoreCase("all") && !s.status().equalsIgnoreCase(state)
                        || !category.equals("all") && !s.hasGenre(category));
                html(ex, 200, list(true, "Manga list", all, page));
            } else if (!mkak && (kind.isEmpty() || kind.equals("hot") || kind.equals("genres")) && seg.length <= 3) {
                String sort = kind.equals("hot") ? "topview" : switch (q.getOrDefault("sort", "0")) {
                    case "10" -> "topview";
                    case "15" -> "newest";
                    default -> "latest";
                };
                List<Title> all = sorted(sort);
                String status = q.getOrDefault("status", "-1"), genre = seg.length > 2 ? seg[2] : null;
                all.removeIf(s -> status.equals("1") && s.completed || status.equals("2") && !s.completed
                        || genre != null && !s.hasGenre(genre));
                html(ex, 200, list(false, kind.equals("hot") ? "Hot" : "Genres", all, page));
            } else if (t != null && (mkak ? kind.equals("manga") && seg.length == 3 : kind.equals("manga"))) {
                if (seg.length == 3) {
                    html(ex, 200, mkak ? mkakDetail(t) : msuDetail(t));
                } else {
                    int n = chapterNumber(seg[3], "chap-");
                    if (seg.length == 4 && n >= 1 && n <= t.chapters) html(ex, 200, chapter(false, t, n));
                    else notFound(ex);
                }
            } else if (mkak && kind.equals("chapter") && t != null && seg.length == 4) {
                int n = chapterNumber(seg[3], "chapter_");
                if (n >= 1 && n <= t.chapters) html(ex, 200, chapter(true, t, n));
                else notFound(ex);
            } else {
                notFound(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- catalogue queries ----

    static Title find(String slug) {
        for (Title t : CATALOGUE) if (t.slug().equals(slug)) return t;
        return null;
    }

    static List<Title> sorted(String type) {
        List<Title> all = new ArrayList<>(CATALOGUE);
        if (type.equals("topview")) all.sort(Comparator.comparingInt((Title t) -> t.views).reversed());
        else if (type.equals("newest")) all.sort(Comparator.comparingInt((Title t) -> t.added).reversed());
        return all;
    }

    static List<Title> search(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<Title> out = new ArrayList<>();
        if (k.isEmpty()) return out;
        for (Title t : CATALOGUE) if (t.name.toLowerCase(Locale.ROOT).contains(k)) out.add(t);
        return out;
    }

    // ---- URLs ----

    String base(boolean mkak) { return mkak ? apiUrl() : webUrl(); }

    String detailUrl(boolean mkak, Title t) { return base(mkak) + "manga/" + t.slug(); }

    String chapterUrl(boolean mkak, Title t, int n) {
        return mkak ? apiUrl() + "chapter/" + t.slug() + "/chapter_" + n : webUrl() + "manga/" + t.slug() + "/chap-" + n;
    }

    String coverUrl(boolean mkak, Title t) { return base(mkak) + "img/" + t.slug() + "/cover.png"; }

    String pageUrl(boolean mkak, Title t, int n, int p) { return base(mkak) + "img/" + t.slug() + "/" + n + "/" + p + ".png"; }

    String genreUrl(boolean mkak, String genre) {
        return mkak ? apiUrl() + "manga_list?type=latest&category=" + slug(genre) + "&state=all" : webUrl() + "genres/" + slug(genre);
    }

    // ---- markup ----

    /** One list page: MKaK items as div.truyen-list div.list-truyen-item-wrap, MSU as div.items div.item. */
    String list(boolean mkak, String heading, List<Title> all, int page) {
        List<Title> items = all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        StringBuilder sb = new StringBuilder();
        if (mkak) {
            sb.append("<div class=\"main-wrapper\"><div class=\"leftCol listCol\"><div class=\"truyen-list\"><h2>").append(esc(heading)).append("</h2>");
            for (Title t : items) {
                String link = esc(detailUrl(true, t));
                sb.append("<div class=\"list-truyen-item-wrap\"><a class=\"list-story-item\" href=\"").append(link)
                        .append("\"><img src=\"").append(esc(coverUrl(true, t))).append("\"></a>")
                        .append("<h3><a href=\"").append(link).append("\">").append(esc(t.name)).append("</a></h3>")
                        .append("<a class=\"list-story-item-wrap-chapter\" href=\"").append(esc(chapterUrl(true, t, t.chapters))).append("\">Chapter ").append(t.chapters).append("</a>")
                        .append("<div><span class=\"aye_icon\">").append(views(t.views)).append("</span></div><p>").append(esc(t.description)).append("</p></div>");
            }
            sb.append("<div class=\"clear\"></div></div><div class=\"panel_page_number\">Page ").append(page).append(" of ").append(pages).append("</div></div></div>");
        } else {
            sb.append("<div id=\"ctl00_divCenter\" class=\"center-side\"><div class=\"Module\"><h1 class=\"page-title\">").append(esc(heading))
                    .append("</h1><div class=\"ModuleContent\"><div class=\"items\"><div class=\"row\">");
            for (Title t : items) {
                String link = esc(detailUrl(false, t));
                sb.append("<div class=\"item\"><figure class=\"clearfix\"><div class=\"image\"><a href=\"").append(link)
                        .append("\"><img src=\"").append(GIF).append("\" data-original=\"").append(esc(coverUrl(false, t))).append("\"></a></div>")
                        .append("<figcaption><h3><a href=\"").append(link).append("\">").append(esc(t.name)).append("</a></h3><ul><li class=\"chapter clearfix\"><a href=\"")
                        .append(esc(chapterUrl(false, t, t.chapters))).append("\">Chapter ").append(t.chapters).append("</a><i class=\"time\">").append(msuDate(t.chapterDate(t.chapters)))
                        .append("</i></li></ul></figcaption></figure><div class=\"box_tootip\"><div class=\"box_li\"><div class=\"title\">").append(esc(t.name))
                        .append("</div><div class=\"message_main\"><p><label>Author:</label>").append(esc(t.author))
                        .append("</p><p><label>Genre:</label>").append(esc(String.join(", ", t.genres)))
                        .append("</p><p><label>Status:</label>").append(t.status())
                        .append("</p><p><label>Views:</label>").append(views(t.views))
                        .append("</p></div><div class=\"box_text\">").append(esc(t.description)).append("</div></div></div></div>");
            }
            sb.append("</div></div><div class=\"pagination-outter\">Page ").append(page).append(" of ").append(pages).append("</div></div></div></div>");
        }
        return page(heading, sb.toString());
    }

    String mkakDetail(Title t) {
        StringBuilder sb = new StringBuilder("<div class=\"main-wrapper\"><div class=\"leftCol\"><div class=\"manga-info-top\"><div class=\"manga-info-pic\"><img src=\"")
                .append(esc(coverUrl(true, t))).append("\"></div><ul class=\"manga-info-text\"><li><h1>").append(esc(t.name))
                .append("</h1></li><li>Author(s):").append(esc(t.author)).append("</li><li>Status:").append(t.status())
                .append("</li><li>Last updated:").append(mkakDate(t.chapterDate(t.chapters))).append("</li><li>View:").append(views(t.views)).append("</li><li>Genres:");
        for (int i = 0; i < t.genres.length; i++) {
            sb.append(i > 0 ? ", " : "").append("<a href=\"").append(esc(genreUrl(true, t.genres[i]))).append("\">").append(esc(t.genres[i])).append("</a>");
        }
        sb.append("</li></ul></div><div id=\"noidungm\">").append(esc(t.description)).append("</div><div class=\"chapter\"><div class=\"manga-info-chapter\"><div class=\"chapter-list\">");
        for (int n = t.chapters; n >= 1; n--) {
            sb.append("<div class=\"row\"><span><a href=\"").append(esc(chapterUrl(true, t, n))).append("\">Chapter ").append(n).append("</a></span><span>").append(views(t.views / (t.chapters + 1 - n) / 3)).append("</span><span>")
                    .append(mkakDate(t.chapterDate(n))).append("</span></div>");
        }
        return page(t.name, sb.append("</div></div></div></div></div>").toString());
    }

    String msuDetail(Title t) {
        StringBuilder sb = new StringBuilder("<article id=\"item-detail\"><h1 class=\"title-detail\">").append(esc(t.name))
                .append("</h1><div class=\"detail-info\"><div class=\"row\"><div class=\"col-xs-4 col-image\"><img src=\"").append(esc(coverUrl(false, t)))
                .append("\"></div><div class=\"col-xs-8 col-info\"><ul class=\"list-info\">")
                .append("<li class=\"othername row\"><p class=\"name col-xs-4\">Author</p><p class=\"col-xs-8\">").append(esc(t.author)).append("</p></li>")
                .append("<li class=\"status row\"><p class=\"name col-xs-4\">Status</p><p class=\"col-xs-8\">").append(t.status()).append("</p></li>")
                .append("<li class=\"kind row\"><p class=\"name col-xs-4\">Genres</p><p class=\"col-xs-8\">");
        for (int i = 0; i < t.genres.length; i++) {
            sb.append(i > 0 ? " - " : "").append("<a href=\"").append(esc(genreUrl(false, t.genres[i]))).append("\">").append(esc(t.genres[i])).append("</a>");
        }
        sb.append("</p></li><li class=\"row\"><p class=\"name col-xs-4\">Views</p><p class=\"col-xs-8\">").append(views(t.views))
                .append("</p></li></ul></div></div></div><div class=\"detail-content\"><h3 class=\"list-title\">Summary</h3><p>").append(esc(t.description))
                .append("</p></div><div class=\"list-chapter\" id=\"nt_listchapter\"><nav><ul>");
        for (int n = t.chapters; n >= 1; n--) {
            sb.append("<li class=\"row\"><div class=\"col-xs-5 chapter\"><a href=\"").append(esc(chapterUrl(false, t, n))).append("\">Chapter ").append(n)
                    .append("</a></div><div class=\"col-xs-4 text-center\">").append(msuDate(t.chapterDate(n))).append("</div><div class=\"col-xs-3 text-center\">")
                    .append(views(t.views / (t.chapters + 1 - n) / 3)).append("</div></li>");
        }
        return page(t.name, sb.append("</ul></nav></div></article>").toString());
    }

    /** MKaK: div#vungdoc img[src]. MSU: div.reading-detail div.page-chapter img, lazy ones as a data: src plus data-src. */
    String chapter(boolean mkak, Title t, int n) {
        StringBuilder sb = new StringBuilder("<h1>").append(esc(t.name)).append(" - Chapter ").append(n).append("</h1>");
        sb.append(mkak ? "<div id=\"vungdoc\">" : "<div class=\"reading-detail box_doc\">");
        for (int p = 1; p <= PAGES_PER_CHAPTER; p++) {
            String url = esc(pageUrl(mkak, t, n, p));
            if (mkak) sb.append("<img src=\"").append(url).append("\">");
            else sb.append("<div class=\"page-chapter\"><img ").append(p == 1 ? "" : "src=\"" + GIF + "\" data-").append("src=\"").append(url).append("\"></div>");
        }
        return page(t.name + " Chapter " + n, sb.append("</div>").toString());
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    // ---- images ----

    /** img/SLUG/cover.png or img/SLUG/N/P.png. */
    private void png(HttpExchange ex, Title t, String[] seg) throws IOException {
        String key = String.join("/", seg);
        boolean cover = seg.length == 4 && seg[3].equals("cover.png");
        int n = seg.length == 5 ? parseInt(seg[3], 0) : 0, p = seg.length == 5 ? parseInt(seg[4].replace(".png", ""), 0) : 0;
        if (!cover && (n < 1 || n > t.chapters || p < 1 || p > PAGES_PER_CHAPTER || !seg[4].endsWith(".png"))) {
            notFound(ex);
            return;
        }
        int rgb = (t.slug().hashCode() * 31 + n * 7919 + p * 104729) & 0xFFFFFF | 0x404040;
        byte[] bytes = images.computeIfAbsent(key, k -> cover ? png(90, 128, rgb) : png(120, 170, rgb));
        send(ex, 200, "image/png", bytes);
    }

    /** A w x h RGB PNG of one colour inside a 3-pixel dark frame. */
    static byte[] png(int w, int h, int rgb) {
        int stride = 1 + 3 * w;
        byte[] raw = new byte[h * stride];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = x < 3 || y < 3 || x >= w - 3 || y >= h - 3 ? 0x202020 : rgb;
                int i = y * stride + 1 + 3 * x;
                raw[i] = (byte) (c >> 16);
                raw[i + 1] = (byte) (c >> 8);
                raw[i + 2] = (byte) c;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- helpers ----

    static String slug(String s) { return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""); }

    static String views(int v) { return String.format(Locale.US, "%,d", v); }

    static String mkakDate(LocalDate d) { return d.format(DateTimeFormatter.ofPattern("MMM-dd-yyyy", Locale.US)); }

    static String msuDate(LocalDate d) { return d.format(DateTimeFormatter.ofPattern("dd/MM/yy", Locale.US)); }

    static int chapterNumber(String s, String prefix) { return s.startsWith(prefix) ? parseInt(s.substring(prefix.length()), 0) : 0; }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void html(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        html(ex, 404, page("Not found", "<h1>404 Not found</h1>"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
