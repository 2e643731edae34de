// Stand-in helper shared by the iFlytek SparkChain stand-ins (no class of the real SDK): worker threads,
// text computed from input (recognised words, translations, replies), PCM synthesis from text, PNG
// drawing from a prompt, and a segmenter that cuts written 16 kHz 16-bit mono PCM into words and
// sentences by its length and level.
package com.iflytek.sparkchain.core.common;

import com.iflytek.sparkchain.core.SparkChain;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandIn {
    /** SparkChain was not initialised (or its init failed). */
    public static final int ERR_NOT_INIT = 18000;
    /** An empty credential, text or path was given. */
    public static final int ERR_PARAM = 18001;
    /** An unknown order or an unreadable file. */
    public static final int ERR_NOT_FOUND = 18002;

    private static final AtomicLong SEQ = new AtomicLong();
    private static final String ZH = "我们你他这那是有在不了人说看想知道好时候天年今明后前上下大小多少新心中文里家会能要去来做事情问题工作朋友学习生活世界声音语言东西";
    private static final String[] EN = {"the", "sound", "voice", "day", "time", "people", "way", "good", "new", "first",
            "work", "world", "music", "light", "water", "city", "home", "road", "story", "idea", "small", "great", "open",
            "clear", "bright", "quiet", "morning", "evening", "friend", "question", "answer", "travel", "weather", "study",
            "plan", "today", "tomorrow", "again", "really", "maybe"};

    private StandIn() {
    }

    /** One thread at a time, in order; the thread ends after 5 s without work, so idle engines hold none. */
    public static ExecutorService worker(String name) {
        return new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    /** 0 when SparkChain.init succeeded, else the code every ability returns instead of running. */
    public static int ready() {
        return SparkChain.getInst().getInitCode();
    }

    public static String sid(String prefix) {
        return prefix + Long.toHexString(System.currentTimeMillis()) + String.format("%04x", SEQ.incrementAndGet() & 0xffff);
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public static long seed(Object... parts) {
        long h = 1125899906842597L;
        for (Object p : parts) {
            for (char c : String.valueOf(p).toCharArray()) h = 31 * h + c;
            h = 31 * h + '|';
        }
        return h;
    }

    /** The script family of a language code as the SDK's engines name them (cn, zh_cn, en_us, ja, mul_cn...). */
    public static String lang(String code) {
        String c = code == null ? "" : code.toLowerCase(Locale.ROOT);
        if (c.startsWith("zh") || c.startsWith("cn") || c.startsWith("yue") || c.startsWith("mul_cn") || c.equals("mandarin")) return "zh";
        if (c.startsWith("jp")) return "ja";
        if (c.startsWith("kr")) return "ko";
        for (String k : new String[]{"ja", "ko", "ru", "ar", "th", "en"}) if (c.startsWith(k)) return k;
        return "la";
    }

    private static String sep(String l) {
        return l.equals("zh") || l.equals("ja") || l.equals("th") ? "" : " ";
    }

    public static String end(String code) {
        String l = lang(code);
        return l.equals("zh") || l.equals("ja") ? "。" : ".";
    }

    private static String word(String l, Random r) {
        switch (l) {
            case "zh": return "" + ZH.charAt(r.nextInt(ZH.length())) + ZH.charAt(r.nextInt(ZH.length()));
            case "en": return EN[r.nextInt(EN.length)];
            case "ja": return codePoints(r, 0x3042, 82, 3);
            case "ko": return codePoints(r, 0xAC00, 11172, 2);
            case "ar": return codePoints(r, 0x0628, 20, 4);
            case "th": return codePoints(r, 0x0E01, 46, 3);
            case "ru": return syllables(r, "бвгдклмнпрст", "аеиоу");
            default: return syllables(r, "bdfklmnprstv", "aeiou");
        }
    }

    private static String codePoints(Random r, int base, int n, int len) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.appendCodePoint(base + r.nextInt(n));
        return b.toString();
    }

    private static String syllables(Random r, String consonants, String vowels) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            b.append(consonants.charAt(r.nextInt(consonants.length()))).append(vowels.charAt(r.nextInt(vowels.length())));
        }
        return b.toString();
    }

    public static String words(String code, long seed, int count) {
        String l = lang(code);
        Random r = new Random(seed);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) b.append(i > 0 ? sep(l) : "").append(word(l, r));
        return b.toString();
    }

    /** Words (letter runs, ideographs in pairs) and single punctuation marks; spaces dropped. */
    public static List<String> tokens(String text) {
        List<String> out = new ArrayList<>();
        int i = 0, n = text.length();
        while (i < n) {
            int c = text.codePointAt(i);
            int j = i + Character.charCount(c);
            if (Character.isIdeographic(c)) {
                if (j < n && Character.isIdeographic(text.codePointAt(j))) j += Character.charCount(text.codePointAt(j));
            } else if (Character.isLetterOrDigit(c)) {
                while (j < n && Character.isLetterOrDigit(text.codePointAt(j)) && !Character.isIdeographic(text.codePointAt(j))) {
                    j += Character.charCount(text.codePointAt(j));
                }
            }
            if (!Character.isWhitespace(c)) out.add(text.substring(i, j));
            i = j;
        }
        return out;
    }

    private static boolean isWord(String token) {
        return Character.isLetterOrDigit(token.codePointAt(0));
    }

    /** Each source word becomes a word of the target language picked by the word and the target; numbers stay. */
    public static String translate(String text, String from, String to) {
        if (text == null || (from != null && from.equalsIgnoreCase(to))) return text;
        String l = lang(to);
        StringBuilder b = new StringBuilder();
        for (String t : tokens(text)) {
            if (!isWord(t)) {
                b.append("。！？.!?".indexOf(t) >= 0 ? end(to) : "，,".contains(t) ? (sep(l).isEmpty() ? "，" : ",") : t);
                continue;
            }
            if (b.length() > 0) b.append(sep(l));
            b.append(t.chars().allMatch(Character::isDigit) ? t : word(l, new Random(seed(t.toLowerCase(Locale.ROOT), l, to))));
        }
        return b.toString();
    }

    /** A reply in the prompt's script: each sentence opens with a term of the prompt; the rest follows from prompt and context. */
    public static String reply(String prompt, List<String> context) {
        List<String> terms = new ArrayList<>();
        for (String t : tokens(prompt)) if (isWord(t)) terms.add(t);
        String l = prompt.codePoints().anyMatch(Character::isIdeographic) ? "zh" : "en";
        long seed = seed(prompt, String.join("\n", context));
        int sentences = 1 + Math.min(3, terms.size() / 3);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < sentences; i++) {
            if (i > 0) b.append(sep(l));
            if (!terms.isEmpty()) b.append(terms.get(i * 3 % terms.size())).append(sep(l));
            b.append(words(l, seed + i, 3 + (int) Math.floorMod(seed >> (i * 4), 4L))).append(end(l));
        }
        return b.toString();
    }

    public static int tokenCount(String text) {
        return tokens(text).size();
    }

    /** 16-bit mono PCM, one tone per letter or ideograph and a pause per mark; longer text gives longer audio. */
    public static byte[] pcm(String text, int rate, int speed, int pitch) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        double scale = 1.5 - Math.max(0, Math.min(100, speed)) / 100.0;
        text.codePoints().forEach(c -> {
            boolean letter = Character.isLetterOrDigit(c);
            int ms = Character.isIdeographic(c) || c >= 0xAC00 && c <= 0xD7A3 ? 220 : letter ? 70 : Character.isWhitespace(c) ? 60 : 180;
            int n = (int) (rate * ms * scale / 1000);
            double f = 100 + 2 * pitch + c % 120;
            for (int i = 0; i < n; i++) {
                int s = letter ? (int) (6000 * Math.sin(2 * Math.PI * f * i / rate) * Math.sin(Math.PI * i / n)) : 0;
                out.write(s & 0xff);
                out.write((s >> 8) & 0xff);
            }
        });
        return out.toByteArray();
    }

    /** A PNG of bands and gradients whose colours and band count follow the prompt. */
    public static byte[] png(String prompt, int w, int h) {
        long s = seed(prompt);
        int bands = 2 + tokenCount(prompt) % 9;
        byte[] raw = new byte[h * (1 + 3 * w)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            int band = y * bands / h;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) ((s & 0xff) + band * 29);
                raw[p++] = (byte) ((s >> 8 & 0xff) + x * 255 / w);
                raw[p++] = (byte) ((s >> 16 & 0xff) + y * 255 / h);
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            ByteArrayOutputStream hdr = new ByteArrayOutputStream();
            DataOutputStream dh = new DataOutputStream(hdr);
            dh.writeInt(w);
            dh.writeInt(h);
            dh.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(png);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(o, "IHDR", hdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    /** Root-mean-square level of 16-bit little-endian samples. */
    public static int level(byte[] b, int off, int len) {
        long sum = 0;
        for (int i = off; i + 1 < off + len; i += 2) {
            long v = (short) ((b[i] & 0xff) | (b[i + 1] << 8));
            sum += v * v;
        }
        return len < 2 ? 0 : (int) Math.sqrt(sum / (double) (len / 2));
    }

    /**
     * Cuts written 16 kHz 16-bit mono PCM into sentences at pauses of gapMs. Each 300 ms of voiced audio
     * (20 ms frames above VOICE) gives one word, picked by the language, the sentence, its place and the
     * word's level. Multilingual engines (mul_*, mq_*) hear "en" in hissy audio (many zero crossings) and
     * "zh" otherwise.
     */
    public static final class Speech {
        public interface Listener {
            void onBegin();

            void onWords(String partial);

            void onSentence(String text, List<String> words, String lg, long bgMs, long edMs);
        }

        private static final int FRAME = 640;
        private static final int VOICE = 500;
        private final String language;
        private final Listener listener;
        public int gapMs = 800;
        public int lastLevel;
        private final List<String> words = new ArrayList<>();
        private byte[] rest = new byte[0];
        private long posMs, bgMs, lastVoiceMs = -1;
        private int voicedMs, levelSum, levelN, crossings, sentenceNo;
        private String lg;

        public Speech(String language, Listener listener) {
            this.language = language == null ? "" : language;
            this.listener = listener;
        }

        public void feed(byte[] pcm) {
            byte[] all = new byte[rest.length + pcm.length];
            System.arraycopy(rest, 0, all, 0, rest.length);
            System.arraycopy(pcm, 0, all, rest.length, pcm.length);
            int off = 0;
            for (; off + FRAME <= all.length; off += FRAME) frame(all, off);
            rest = java.util.Arrays.copyOfRange(all, off, all.length);
        }

        private void frame(byte[] b, int off) {
            lastLevel = level(b, off, FRAME);
            posMs += 20;
            if (lastLevel >= VOICE) {
                if (voicedMs == 0) {
                    bgMs = posMs - 20;
                    listener.onBegin();
                }
                for (int i = off + 2; i + 1 < off + FRAME; i += 2) if ((b[i + 1] ^ b[i - 1]) < 0) crossings++;
                lastVoiceMs = posMs;
                voicedMs += 20;
                levelSum += lastLevel;
                levelN++;
                if (voicedMs % 300 == 0) {
                    addWord();
                    listener.onWords(String.join(sep(lang(lg)), words));
                }
            } else if (voicedMs > 0 && posMs - lastVoiceMs >= gapMs) {
                flush();
            }
        }

        private void addWord() {
            if (lg == null) {
                boolean multi = language.startsWith("mul") || language.startsWith("mq");
                lg = multi ? (crossings * 20 / Math.max(1, voicedMs) > 64 ? "en" : "zh") : lang(language);
            }
            int bucket = levelSum / Math.max(1, levelN) / 64;
            words.add(word(lang(lg), new Random(seed(language, sentenceNo, words.size(), bucket))));
            levelSum = levelN = 0;
        }

        /** Ends the sentence being heard, if any. */
        public void flush() {
            if (voicedMs == 0) return;
            if (words.isEmpty() && voicedMs >= 100) addWord();
            if (!words.isEmpty()) {
                String l = lang(lg);
                listener.onSentence(String.join(sep(l), words) + end(l), new ArrayList<>(words), lg, bgMs, lastVoiceMs);
            }
            words.clear();
            voicedMs = crossings = levelSum = levelN = 0;
            lg = null;
            sentenceNo++;
        }

        /** Milliseconds of audio since the last voiced frame (all audio if none was voiced). */
        public long silenceMs() {
            return posMs - Math.max(0, lastVoiceMs);
        }

        public boolean heard() {
            return lastVoiceMs >= 0;
        }

        public long positionMs() {
            return posMs;
        }
    }
}
