package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The media files the data names, made on request from the file name: a PNG of one colour with
 * its name written on it, a one-second WAV tone, a two-second MP4 (made by Debian's ffmpeg, with a
 * second audio track as the dubbing job needs) or, for ".apk", a small zip.
 */
final class Media {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Media() {
    }

    /** Content type and bytes of a media file, or null for an unknown kind. */
    static Object[] make(String name) throws IOException {
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            return new Object[]{"image/png", png(base, 320, 240)};
        } else if (name.endsWith(".wav") || name.endsWith(".mp3") || name.endsWith(".aac")) {
            return new Object[]{"audio/wav", wav(base)};
        } else if (name.endsWith(".mp4")) {
            return new Object[]{"video/mp4", mp4(base)};
        } else if (name.endsWith(".apk")) {
            return new Object[]{"application/vnd.android.package-archive", zip(name)};
        }
        return null;
    }

    /** A picture in a colour of its own (from the text's hash) with the text on it. */
    static byte[] png(String text, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (text.hashCode() & 0xffff) / 65536f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.9f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 3)));
        int textWidth = g.getFontMetrics().stringWidth(text);
        g.drawString(text, Math.max(2, (width - textWidth) / 2), height / 2 + g.getFontMetrics().getAscent() / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One second of a sine tone, 16-bit mono at 16 kHz, its pitch from the name's hash. */
    static byte[] wav(String name) {
        int rate = 16000;
        int samples = rate;
        double frequency = 220 + (name.hashCode() & 0x1ff);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000));
        }
        return b.array();
    }

    /** A two-second test picture with two audio tracks (speech and background music). */
    static byte[] mp4(String name) throws IOException {
        File out = File.createTempFile("media-" + name.replaceAll("\\W", "_"), ".mp4");
        try {
            Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                    "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=2",
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                    "-f", "lavfi", "-i", "sine=frequency=220:duration=2",
                    "-map", "0:v", "-map", "1:a", "-map", "2:a", "-c:v", "mpeg4", "-c:a", "aac", "-shortest",
                    out.getPath()).redirectErrorStream(true).start();
            byte[] log = p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("ffmpeg: " + new String(log));
            }
            return Files.readAllBytes(out.toPath());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            out.delete();
        }
    }

    private static byte[] zip(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Update package " + name + " from the backend replacement.\n").getBytes());
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
