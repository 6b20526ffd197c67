/*
 * Runs as a standalone main that prepares Android resources and R sources before compilation. It
 * reads the AAR lists from target/aar, unpacks class jars again only when those lists change,
 * copies app and AAR resources into fresh working trees, rewrites them as text, and runs the aapt
 * binary over every resource directory. The R.txt that aapt writes then drives writeR for the app,
 * for the packages usedR finds in the sources, and for each AAR. Each step deletes and rebuilds
 * its own directory under target, so main must run whole and in order, with the app.package and
 * aapt.framework system properties set.
 */
package build;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by the pom (generate-sources): unpacks the resolved AARs, rewrites their aapt2-style
 * resources for Debian's aapt v1, links them with src/main/res into target/app.ap_ (the resource apk that
 * Robolectric loads) and writes the R classes: the app's R (every symbol), an R for each other package whose R
 * the sources use (the symbols they name from it, with the app's ids), and each AAR's R from its own R.txt.
 */
public class AaptLink {
    /**
     * Every output path is relative to the working directory's target folder.
     */
    static final Path TARGET = Paths.get("target");
    /**
     * Captures a macro's name and body; DOTALL lets the body span lines, and the lazy body makes
     * each match end at its own closing tag.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        String appPackage = System.getProperty("app.package");
        String framework = System.getProperty("aapt.framework");

        List<Path> aars = readList(TARGET.resolve("aar/aars.txt"));
        List<Path> testAars = readList(TARGET.resolve("aar/aars-test.txt"));
        // The test list may repeat main AARs; after removeAll only test-only AARs remain, so each
        // AAR is unpacked once.
        testAars.removeAll(aars);

        // The stamp is the string form of both lists, so any change in membership or order gives a
        // different stamp.
        String stamp = aars + "|" + testAars;
        Path stampFile = TARGET.resolve("aar/stamp.txt");
        // On a missing or different stamp, compiled classes and every unpacked jar are wiped, so
        // nothing from the previous AAR set survives.
        if (!Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp)) {
            for (String d : new String[]{"classes", "test-classes", "aar-test"}) deleteTree(TARGET.resolve(d));
            // Only subdirectories go; the list files and the stamp in target/aar stay.
            try (Stream<Path> old = Files.list(TARGET.resolve("aar"))) {
                for (Path d : old.filter(Files::isDirectory).collect(Collectors.toList())) deleteTree(d);
            }
            for (Path a : aars) unpackClasses(a, TARGET.resolve("aar").resolve(name(a)));
            for (Path a : testAars) unpackClasses(a, TARGET.resolve("aar-test").resolve(name(a)));
            // Written last, so if unpacking fails the old stamp stays and the next run unpacks
            // again.
            Files.writeString(stampFile, stamp);
        }

        // Resources: app first, then the AARs in the order Maven resolved them.
        deleteTree(TARGET.resolve("app-res"));
        // These trees are rebuilt on every run, unlike the stamped jars, because rewrite edits the
        // copies in place.
        deleteTree(TARGET.resolve("aar-res"));
        deleteTree(TARGET.resolve("merged-assets"));
        Files.createDirectories(TARGET.resolve("merged-assets"));
        // One macro table for all AARs; a later AAR defining the same name overwrites the earlier
        // body.
        Map<String, String> macros = new HashMap<>();
        // Insertion order keeps Maven's order for the library R pass; if two AARs share a package,
        // the later R.txt replaces the earlier.
        Map<String, Path> libRtxt = new LinkedHashMap<>();
        List<Path> resDirs = new ArrayList<>();
        Path appRes = TARGET.resolve("app-res");
        // The app's resources are copied so that rewrite never touches src/main/res.
        copyTree(Paths.get("src/main/res"), appRes);
        resDirs.add(appRes);
        // App assets go in first; unpackResources extracts an asset only if its path is still
        // free, so the app wins, then earlier AARs.
        if (Files.isDirectory(Paths.get("src/main/assets"))) copyTree(Paths.get("src/main/assets"), TARGET.resolve("merged-assets"));
        for (Path a : aars) {
            Path out = TARGET.resolve("aar-res").resolve(name(a));
            String pkg = unpackResources(a, out, macros);
            if (pkg != null && Files.exists(out.resolve("R.txt"))) libRtxt.put(pkg, out.resolve("R.txt"));
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
        }
        // Rewriting waits until every AAR is unpacked, so a macro from any AAR is substituted in
        // every directory, the app's included.
        for (Path dir : resDirs) rewrite(dir, macros);

        Path gen = TARGET.resolve("aapt-gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        // The gen directory receives the Java R sources (-J) and the text R.txt
        // (--output-text-symbols) that is read below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", framework, "-A", TARGET.resolve("merged-assets").toString(),
                "-J", gen.toString(), "-F", TARGET.resolve("app.ap_").toString(), "--output-text-symbols", gen.toString()));
        // The -S flags follow resDirs, app first and then the AARs.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Files.writeString(TARGET.resolve("aapt-command.txt"), String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so aapt cannot stall on a full pipe; stderr is
        // merged into it and printed only on failure.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            throw new IllegalStateException("aapt failed");
        }

        // R classes.
        Path rOut = TARGET.resolve("generated-sources/r");
        deleteTree(rOut);
        // The app's R.txt from aapt holds every symbol, with the ids that app.ap_ uses.
        Symbols app = Symbols.read(gen.resolve("R.txt"));
        // Each package gets one R; the first pass to claim it wins: app, then source-used
        // packages, then libraries.
        Set<String> done = new HashSet<>();
        writeR(rOut, appPackage, app, app, true);
        done.add(appPackage);
        for (Map.Entry<String, Symbols> e : usedR(app).entrySet())
            if (!libRtxt.containsKey(e.getKey()) && done.add(e.getKey())) writeR(rOut, e.getKey(), e.getValue(), app, true);
        for (Map.Entry<String, Path> e : libRtxt.entrySet())
            if (done.add(e.getKey())) writeR(rOut, e.getKey(), Symbols.read(e.getValue()), app, false);
    }

    static final Pattern R_IMPORT = Pattern.compile("^\\s*import\\s+([\\w.]+)\\.R\\s*;?\\s*$", Pattern.MULTILINE);
    static final Pattern R_USE = Pattern.compile("(?<![\\w])((?:[a-z_]\\w*\\.)*)R\\.(\\w+)\\.(\\w+)");

    /**
     * The other packages whose R the sources use (by import, full name, or their own package): each gets an R
     * with the app's symbols that the sources name from it.
     */
    static Map<String, Symbols> usedR(Symbols app) throws IOException {
        // TreeMap keeps the packages sorted, so the output order is stable.
        Map<String, Symbols> out = new TreeMap<>();
        List<Path> files = new ArrayList<>();
        for (String root : new String[]{"src/main/java", "stubs"}) {
            if (!Files.isDirectory(Paths.get(root))) continue;
            try (Stream<Path> s = Files.walk(Paths.get(root).toRealPath())) {
                s.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt")).forEach(files::add);
            }
        }
        for (Path f : files) {
            String src = Files.readString(f);
            Matcher pm = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE).matcher(src);
            String own = pm.find() ? pm.group(1) : "";
            Matcher im = R_IMPORT.matcher(src);
            // Only the first R import counts; a bare R.type.name resolves to it, or else to the
            // file's own package.
            String def = im.find() ? im.group(1) : own;
            Matcher m = R_USE.matcher(src);
            while (m.find()) {
                // For com.foo.R.string.title the prefix is "com.foo." and the package "com.foo";
                // for R.string.title it is def.
                String pkg = m.group(1).isEmpty() ? def : m.group(1).substring(0, m.group(1).length() - 1);
                // android.R references and files with no package are skipped.
                if (pkg.equals("android") || pkg.isEmpty()) continue;
                String v = app.types.getOrDefault(m.group(2), Map.of()).get(m.group(3));
                // Names missing from the app's R.txt are dropped, so each generated R holds only
                // symbols the linked resources define.
                if (v == null) continue;
                Symbols s = out.computeIfAbsent(pkg, k -> new Symbols());
                s.types.computeIfAbsent(m.group(2), k -> new TreeMap<>()).put(m.group(3), v);
                // Array entries are marked so that writeR emits them as int[].
                if (app.arrays.contains(m.group(2) + "/" + m.group(3))) s.arrays.add(m.group(2) + "/" + m.group(3));
            }
        }
        return out;
    }

    static List<Path> readList(Path f) throws IOException {
        List<Path> r = new ArrayList<>();
        // A missing list file means no AARs.
        if (!Files.exists(f)) return r;
        // Entries are split on the platform path separator, trimmed, and blanks dropped.
        for (String s : Files.readString(f).trim().split(File.pathSeparator)) if (!s.isBlank()) r.add(Paths.get(s.trim()));
        return r;
    }

    static String name(Path aar) {
        // "foo-1.0.aar" gives "foo-1.0", the folder name under aar, aar-test and aar-res.
        return aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    static void unpackClasses(Path aar, Path out) throws IOException {
        Files.createDirectories(out);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                // Only classes.jar and jars under libs/ are extracted, and each is jetified in
                // place right after.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    extract(z, e, out.resolve(n));
                    jetify(out.resolve(n));
                }
            }
        }
    }

    /** Support-library classes that the older AARs (ARouter, SmartRefreshLayout) name, and their androidx names. */
    static final Map<String, String> SUPPORT = new HashMap<>();
    static {
        String[][] m = {
            {"v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
            {"v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"},
            {"design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
            {"v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"},
            {"v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
            {"v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"},
            {"v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
            {"v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        };
        // Keys get the android/support/ prefix so they equal what SUPPORT_NAME captures.
        for (String[] e : m) SUPPORT.put("android/support/" + e[0], e[1]);
    }
    /**
     * The class excludes '$', ';' and '.', so in "Landroid/support/v4/app/Fragment$SavedState;" it
     * captures "android/support/v4/app/Fragment" and the "$SavedState;" stays after the mapped
     * name.
     */
    static final Pattern SUPPORT_NAME = Pattern.compile("android/support/([A-Za-z0-9_/]+)");

    /** Rewrites the support-library names in a jar's class files to androidx (what Jetifier does). */
    static void jetify(Path jar) throws IOException {
        boolean changed = false;
        // The whole jar is held in memory, in entry order, so it can be rewritten after the input
        // is closed.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped and are not written back.
                if (e.isDirectory()) continue;
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    byte[] r = rewriteClass(b);
                    // An identity test: rewriteClass returns the very same array when it changed
                    // nothing.
                    changed |= r != b;
                    b = r;
                }
                entries.put(e.getName(), b);
            }
        }
        // Jars with no renamed class stay untouched on disk.
        if (!changed) return;
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                // New entries carry only their names; timestamps and other metadata of the
                // originals are not kept.
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(e.getValue());
                out.closeEntry();
            }
        }
    }

    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        // Copies the magic number, then the minor and major version as one int.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // Constant pool entries are numbered from 1, so the loop runs count minus one times.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a UTF-8 constant in the JVM's modified UTF-8, which readUTF and
                // writeUTF read and write with the same two-byte length; class names, descriptors
                // and signatures all live in such entries.
                case 1: {
                    String s = in.readUTF();
                    String r = s;
                    if (s.contains("android/support/")) {
                        Matcher m = SUPPORT_NAME.matcher(s);
                        StringBuilder sb = new StringBuilder();
                        while (m.find()) {
                            String name = m.group();
                            String mapped = SUPPORT.get(name);
                            // "android/support/annotation/" is 27 characters, so
                            // ".../annotation/NonNull" becomes "androidx/annotation/NonNull".
                            if (mapped == null && name.startsWith("android/support/annotation/")) mapped = "androidx/annotation/" + name.substring(27);
                            // quoteReplacement keeps a '$' in a name from being read as a group
                            // reference; unmapped names are written back unchanged.
                            m.appendReplacement(sb, Matcher.quoteReplacement(mapped == null ? name : mapped));
                        }
                        m.appendTail(sb);
                        r = sb.toString();
                    }
                    changed |= !r.equals(s);
                    out.writeUTF(r);
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and double constants take eight bytes and two pool slots, hence the extra
                // i++.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // An unknown tag has no known length, so parsing stops; the exception leaves
                // jetify and main.
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // With nothing renamed, the rest is never read and the original array is returned.
        if (!changed) return b;
        // Fields, methods and attributes are copied byte for byte; they point into the pool by
        // index, and the entry count is unchanged.
        in.transferTo(out);
        out.flush();
        return bo.toByteArray();
    }

    /** Unzips res/, R.txt and assets of one AAR; returns the AAR's package. */
    static String unpackResources(Path aar, Path out, Map<String, String> macros) throws IOException {
        // Stays null if the AAR has no manifest or no package attribute.
        String pkg = null;
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("AndroidManifest.xml")) {
                    // The package comes from a regex over the manifest text; the first
                    // package="..." wins.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    extract(z, e, out.resolve(n));
                } else if (n.startsWith("assets/")) {
                    // Strips the seven-character "assets/" so the path stays relative under
                    // merged-assets.
                    Path dst = TARGET.resolve("merged-assets").resolve(n.substring(7));
                    if (!Files.exists(dst)) extract(z, e, dst);
                } else if (n.startsWith("res/")) {
                    // The second segment is the resource folder, e.g. "values-v21" in
                    // "res/values-v21/values.xml".
                    String dir = n.split("/")[1];
                    if (dir.matches(".*-v(3[0-9])(-.*)?$")) continue; // framework-res is API 29
                    Path dst = out.resolve(n);
                    extract(z, e, dst);
                    // Macros are collected from values files as they are extracted, with bodies
                    // trimmed.
                    if (n.endsWith(".xml") && dir.startsWith("values")) {
                        String s = Files.readString(dst);
                        Matcher m = MACRO.matcher(s);
                        while (m.find()) macros.put(m.group(1), m.group(2).trim());
                    }
                }
            }
        }
        return pkg;
    }

    /** The rewrites that aapt v1 needs on resources written for aapt2. */
    static void rewrite(Path res, Map<String, String> macros) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            String s = Files.readString(f);
            String o = s;
            if (dir.startsWith("values")) {
                // Macro definitions are removed; their bodies are substituted below.
                s = MACRO.matcher(s).replaceAll("");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Drops format from attr declarations of android: attributes, in either attribute
                // order.
                s = s.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                s = s.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "");
                s = s.replaceAll("<item\\s+name=\"android:lStar\"[^>]*>[^<]*</item>", "");
                // E.g. <dimen name="w">50%</dimen> becomes <item name="w" format="float"
                // type="dimen">0.50</item>.
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([0-9]+)%\\s*</dimen>", "<item name=\"$1\" format=\"float\" type=\"dimen\">0.$2</item>");
            } else {
                // Each reference to an id also declares it, so an id no values file declares still
                // links.
                s = s.replaceAll("\"@id/", "\"@+id/");
                s = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            }
            // @macro/name is replaced only as whole element text (followed by '<') or as a whole
            // quoted attribute value.
            for (Map.Entry<String, String> m : macros.entrySet()) s = s.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static void extract(ZipFile z, ZipEntry e, Path dst) throws IOException {
        // Parent folders are created and an existing file is replaced, so a later extraction of
        // the same path overwrites.
        Files.createDirectories(dst.getParent());
        try (InputStream in = z.getInputStream(e)) {
            Files.copy(in, dst, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source still yields an empty target, so it can be walked by rewrite and passed
        // to aapt.
        if (!Files.isDirectory(from)) { Files.createDirectories(to); return; }
        from = from.toRealPath();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path d = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(d);
                else Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse order puts each child before its parent, so every directory is empty when
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /** The symbols of an R.txt: type → name → value ("0x7f..." or "{ ... }"). */
    static class Symbols {
        /**
         * Sorted maps keep types and names in stable order in the generated R.java.
         */
        final Map<String, Map<String, String>> types = new TreeMap<>();
        final Set<String> arrays = new HashSet<>();

        static Symbols read(Path f) throws IOException {
            Symbols s = new Symbols();
            for (String line : Files.readAllLines(f)) {
                // "int string app_name 0x7f0b0001" splits into four words; in "int[] styleable Foo
                // { 0x1, 0x2 }" the limit of 4 keeps the brace list whole as the value.
                String[] w = line.trim().split("\\s+", 4);
                if (w.length < 4) continue;
                s.types.computeIfAbsent(w[1], k -> new TreeMap<>()).put(w[2], w[3]);
                if (w[0].equals("int[]")) s.arrays.add(w[1] + "/" + w[2]);
            }
            return s;
        }
    }

    /** Writes R for one package: the names of {@code names}, the values of {@code values}. */
    static void writeR(Path root, String pkg, Symbols names, Symbols values, boolean fin) throws IOException {
        StringBuilder b = new StringBuilder("package ").append(pkg).append(";\n\npublic final class R {\n");
        // Without fin the fields are not final, as used for library R classes.
        String mod = fin ? "public static final " : "public static ";
        for (Map.Entry<String, Map<String, String>> t : names.types.entrySet()) {
            b.append("  public static final class ").append(t.getKey()).append(" {\n");
            Map<String, String> vals = values.types.getOrDefault(t.getKey(), Map.of());
            for (String n : t.getValue().keySet()) {
                String v = vals.get(n);
                if (names.arrays.contains(t.getKey() + "/" + n)) {
                    // A missing array value becomes an empty array.
                    b.append("    ").append(mod).append("int[] ").append(n).append(" = new int[]").append(v == null ? "{}" : v).append(";\n");
                } else {
                    // A styleable index missing from values falls back to the names' own value;
                    // any other missing id becomes 0.
                    if (v == null) v = t.getKey().equals("styleable") ? names.types.get("styleable").get(n) : "0";
                    b.append("    ").append(mod).append("int ").append(n).append(" = ").append(v).append(";\n");
                }
            }
            b.append("  }\n");
        }
        b.append("}\n");
        // "com.foo" is written to root/com/foo/R.java.
        Path f = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.toString());
    }
}
