// Stand-in for the catalogues of the app's servers: group categories, sticker packs, GIF categories and banned words,
// small and plain, with solid-colour PNG placeholders served from the stub's media store.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Builds each catalogue afresh on every call from the constant arrays, numbering ids from 1 in
 * array order, so gif() and sticker() can rebuild and scan them and still get stable ids (the
 * second sticker pack holds stickers 5 to 8). image() gives base + "media/" + key + ".png" and
 * stores a solid PNG under that key only on first use, so later calls reuse the bytes whatever
 * base they pass. png() writes filter byte 0 then RGB for each row, deflates that, and wraps it in
 * IHDR (8-bit truecolour), IDAT and IEND chunks, each with its length and a CRC32 over type and
 * data.
 */
final class Seed {
    static final String[] CATEGORIES = {"雑談", "学校", "恋愛", "趣味", "ゲーム", "音楽", "アニメ", "スポーツ"};
    static final String[] GIF_CATEGORIES = {"ありがとう", "いいね", "嬉しい", "悲しい", "びっくり", "ごめん"};
    static final String[][] STICKER_PACKS = {{"ひまぶスタンプ", "毎日つかえるスタンプ"}, {"どうぶつ", "どうぶつのスタンプ"}};
    static final String[] BAN_WORDS = {"死ね", "殺す", "きもい", "うざい"};
    static final int[] COLOURS = {0xF45651, 0xF06292, 0xBA68C8, 0x7986CB, 0x4FC3F7, 0x4DB6AC, 0xAED581, 0xFFD54F};

    private final Store store;

    /** The placeholder images go into the store's media under "seed-..." keys when first named. */
    Seed(Store store) {
        this.store = store;
    }

    /** The catalogues as the client at base sees them (image URLs point back at base). */
    List<Map<String, Object>> groupCategories(String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            out.add(Views.obj("id", (long) i + 1, "name", CATEGORIES[i], "rank", i + 1,
                    "icon", image(base, "seed-category-" + (i + 1), COLOURS[i % COLOURS.length], 64, 64)));
        }
        return out;
    }

    List<Map<String, Object>> stickerPacks(String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        long stickerId = 1;
        for (int p = 0; p < STICKER_PACKS.length; p++) {
            long packId = p + 1;
            List<Map<String, Object>> stickers = new ArrayList<>();
            for (int k = 0; k < 4; k++, stickerId++) {
                stickers.add(Views.obj("id", stickerId, "sticker_pack_id", packId,
                        "url", image(base, "seed-sticker-" + stickerId, COLOURS[(int) (stickerId % COLOURS.length)], 128, 128),
                        "extension", "png", "width", 128, "height", 128));
            }
            out.add(Views.obj("id", packId, "name", STICKER_PACKS[p][0], "description", STICKER_PACKS[p][1],
                    "cover", stickers.get(0).get("url"), "order", p + 1, "stickers", stickers));
        }
        return out;
    }

    List<Map<String, Object>> gifCategories(String base) {
        List<Map<String, Object>> out = new ArrayList<>();
        long gifId = 1;
        for (int c = 0; c < GIF_CATEGORIES.length; c++) {
            List<Map<String, Object>> gifs = new ArrayList<>();
            for (int k = 0; k < 3; k++, gifId++) {
                gifs.add(Views.obj("id", gifId, "url",
                        image(base, "seed-gif-" + gifId, COLOURS[(int) (gifId % COLOURS.length)], 120, 90),
                        "width", 120, "height", 90));
            }
            out.add(Views.obj("id", (long) c + 1, "name", GIF_CATEGORIES[c], "language", "ja", "gifs", gifs));
        }
        return out;
    }

    /** The GIF of that id, or null. */
    Map<String, Object> gif(String base, long id) {
        for (Map<String, Object> cat : gifCategories(base)) {
            for (Object g : (List<?>) cat.get("gifs")) if (((Map<?, ?>) g).get("id").equals(id)) return cast(g);
        }
        return null;
    }

    /** The sticker of that id in that pack, or null. */
    Map<String, Object> sticker(String base, long packId, long id) {
        for (Map<String, Object> pack : stickerPacks(base)) {
            if (!pack.get("id").equals(packId)) continue;
            for (Object st : (List<?>) pack.get("stickers")) if (((Map<?, ?>) st).get("id").equals(id)) return cast(st);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    List<Map<String, Object>> banWords() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < BAN_WORDS.length; i++) out.add(Views.obj("id", (long) i + 1, "word", BAN_WORDS[i]));
        return out;
    }

    private String image(String base, String key, int rgb, int w, int h) {
        store.media.computeIfAbsent(key + ".png", k -> new Store.Media("image/png", png(rgb, w, h)));
        return base + "media/" + key + ".png";
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int rgb, int w, int h) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
