import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android resource step for a Maven build without the Android Gradle plugin.
 * Run (Java 11+ single-file launcher): java tools/AndroidRes.java BASEDIR TARGETDIR FRAMEWORK_RES_APK
 *
 * Expects maven-dependency-plugin:copy-dependencies to have copied the AARs to
 *   TARGET/aar/main/*.aar (compile+runtime scope) and TARGET/aar/test/*.aar (all scopes; those not in main are test-only).
 * 1. unzips each AAR to TARGET/aar/{main,test}/x/NAME/ and extracts its classes.jar and libs/*.jar
 *    into TARGET/classes (main) or TARGET/test-classes (test): Maven itself puts no AAR on a class path;
 * 2. rewrites what aapt (v1) cannot read in AAR res/values*.xml written by aapt2:
 *    <id name=".."/> -> <item type="id" name=".."/>, duplicate <attr> inside one <declare-styleable>,
 *    format= on a referenced android: attr inside a <declare-styleable>, forward "@id/x" references (declared
 *    in an added values/aapt1_ids.xml),
 *    and aapt2-only tags (<macro>, <overlayable>, <staging-public-group>...);
 * 3. runs aapt: R.java (final ids) for the app package plus the binary resource table TARGET/resources.ap_,
 *    and writes for every library package a small R whose inner classes extend the app's;
 * 4. merges assets (app first) and writes TARGET/test-classes/com/android/tools/test_config.properties,
 *    which Robolectric reads to find the resource APK, manifest, assets and package.
 */
public class AndroidRes {
  static Path base, target;

  public static void main(String[] a) throws Exception {
    base = Paths.get(a[0]).toAbsolutePath();
    target = Paths.get(a[1]).toAbsolutePath();
    String frameworkRes = a[2];
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path appAssets = base.resolve("src/main/assets");
    Path gen = target.resolve("generated-sources/r");
    Path apk = target.resolve("resources.ap_");
    Path stamp = target.resolve("aar/.android-res.stamp");

    List<Path> mainAars = list(target.resolve("aar/main"), ".aar");
    // aar/test holds every scope (copy-dependencies' excludeScope can't drop compile): keep only test-only ones
    Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    List<Path> testAars = list(target.resolve("aar/test"), ".aar").stream()
        .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());

    // up to date?  (inputs: manifest, app res/assets, pom, AAR files)
    if (Files.exists(stamp) && Files.exists(apk) && Files.isDirectory(gen)) {
      long t = Files.getLastModifiedTime(stamp).toMillis();
      List<Path> inputs = new ArrayList<>(List.of(manifest, base.resolve("pom.xml"), base.resolve("tools/AndroidRes.java")));
      inputs.addAll(mainAars); inputs.addAll(testAars);
      for (Path d : List.of(appRes, appAssets)) if (Files.isDirectory(d)) try (Stream<Path> s = Files.walk(d)) { s.forEach(inputs::add); }
      boolean newer = false;
      for (Path p : inputs) if (Files.exists(p) && Files.getLastModifiedTime(p).toMillis() > t) { newer = true; break; }
      if (!newer && Files.isDirectory(target.resolve("classes/androidx"))) { System.out.println("[android-res] up to date"); return; }
    }

    List<Path> mainDirs = unpackAll(mainAars, target.resolve("aar/main/x"), target.resolve("classes"), target.resolve("aar/main-classes.lst"));
    unpackAll(testAars, target.resolve("aar/test/x"), target.resolve("test-classes"), target.resolve("aar/test-classes.lst"));

    String appPkg = manifestPackage(manifest);
    TreeSet<String> pkgs = new TreeSet<>();
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString(), "-F", apk.toString()));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    int resDirs = 0;
    for (Path d : mainDirs) {
      Path m = d.resolve("AndroidManifest.xml");
      if (Files.exists(m)) { String p = manifestPackage(m); if (p != null && !p.isEmpty() && !p.equals(appPkg)) pkgs.add(p); }
      Path res = d.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) { sanitizeValues(res); cmd.add("-S"); cmd.add(res.toString()); resDirs++; }
    }
    // merged assets: app first, then each library (first copy wins)
    Path assets = target.resolve("merged-assets");
    deleteTree(assets); Files.createDirectories(assets);
    List<Path> assetSrc = new ArrayList<>(); assetSrc.add(appAssets);
    for (Path d : mainDirs) assetSrc.add(d.resolve("assets"));
    for (Path src : assetSrc) if (Files.isDirectory(src)) try (Stream<Path> s = Files.walk(src)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path dst = assets.resolve(src.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(dst); else if (!Files.exists(dst)) Files.copy(p, dst);
      }
    }
    cmd.add("-A"); cmd.add(assets.toString());
    // Library code refers to its own R class (pkg.R$id etc.). "aapt --extra-packages" would write a full copy
    // of R.java per library package (~2 MB each, ~25 s of javac for 50 AARs); instead the app R is made
    // non-final at class level (fields stay final constants, so R.id.* still work in switch) and each library
    // gets a tiny R whose inner classes extend the app's: getstatic resolves the inherited fields.
    deleteTree(gen); Files.createDirectories(gen);
    Process pr = new ProcessBuilder(cmd).inheritIO().start();
    int rc = pr.waitFor();
    if (rc != 0) { System.err.println("[android-res] aapt failed: " + String.join(" ", cmd)); System.exit(rc); }
    Path appR = gen.resolve(appPkg.replace('.', '/') + "/R.java");
    String r = Files.readString(appR).replace("    public static final class ", "    public static class ");
    Files.writeString(appR, r);
    java.util.regex.Matcher inner = java.util.regex.Pattern.compile("(?m)^    public static class (\\w+) \\{").matcher(r);
    List<String> types = new ArrayList<>();
    while (inner.find()) types.add(inner.group(1));
    for (String p : pkgs) {
      StringBuilder sb = new StringBuilder("/* generated by tools/AndroidRes.java: resources of the merged app */\npackage ")
          .append(p).append(";\n\npublic final class R {\n");
      for (String t : types) sb.append("    public static final class ").append(t).append(" extends ")
          .append(appPkg).append(".R.").append(t).append(" {}\n");
      Path f = gen.resolve(p.replace('.', '/') + "/R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.append("}\n"));
    }

    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg,
        "android_resource_apk=" + apk + "\n" +
        "android_merged_manifest=" + manifest + "\n" +
        "android_merged_assets=" + assets + "\n" +
        "android_custom_package=" + appPkg + "\n");
    Files.createDirectories(stamp.getParent());
    Files.writeString(stamp, "");
    System.out.println("[android-res] " + mainAars.size() + " main AARs (" + resDirs + " with res), " + testAars.size()
        + " test AARs; R for " + appPkg + " + " + pkgs.size() + " library packages");
  }

  static List<Path> list(Path dir, String ext) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(ext)).sorted().collect(Collectors.toList()); }
  }

  static boolean hasFiles(Path d) throws IOException { try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); } }

  static List<String> extracted;

  static List<Path> unpackAll(List<Path> aars, Path xdir, Path classesOut, Path listFile) throws IOException {
    // remove the library classes extracted by the previous run (dependencies may have changed)
    if (Files.exists(listFile)) for (String f : Files.readAllLines(listFile)) Files.deleteIfExists(classesOut.resolve(f));
    extracted = new ArrayList<>();
    deleteTree(xdir);
    List<Path> dirs = new ArrayList<>();
    for (Path aar : aars) {
      String n = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path d = xdir.resolve(n);
      unzip(Files.newInputStream(aar), d, null, false);
      List<Path> jars = new ArrayList<>();
      if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
      jars.addAll(list(d.resolve("libs"), ".jar"));
      for (Path j : jars) unzip(Files.newInputStream(j), classesOut, "META-INF/", true);
      dirs.add(d);
    }
    Files.createDirectories(listFile.getParent());
    Files.write(listFile, extracted);
    return dirs;
  }

  static void unzip(InputStream in, Path dest, String skipPrefix, boolean jetify) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String name = e.getName();
        if (skipPrefix != null && name.startsWith(skipPrefix)) continue;
        Path out = dest.resolve(name).normalize();
        if (!out.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        if (jetify) extracted.add(name);
        if (jetify && name.endsWith(".class")) Files.write(out, jetify(z.readAllBytes(), name));
        else Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * Mini "jetifier": some AARs on Maven Central (SmartRefreshLayout 2.x: io.github.scwang90) were compiled
   * against the old support library. Rewrites the class names below in the constant pool of each class file
   * (only CONSTANT_Utf8 entries change, so no offsets move). Extend the table when a new
   * "[jetify] unmapped" warning appears. androidx.core's own android.support.v4.os/app classes are not in it.
   */
  static final String[][] JETIFY = {
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"},
    {"android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
    {"android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"},
    {"android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
    {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
    {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/animation/FastOutSlowInInterpolator", "androidx/interpolator/view/animation/FastOutSlowInInterpolator"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
  };

  static byte[] jetify(byte[] b, String entry) throws IOException {
    if (!new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")
        || entry.startsWith("android/support/")) return b;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    int n = in.readUnsignedShort(); out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte(); out.writeByte(tag);
      switch (tag) {
        case 1: {
          byte[] u = new byte[in.readUnsignedShort()]; in.readFully(u);
          String v = new String(u, java.nio.charset.StandardCharsets.ISO_8859_1);   // ASCII-safe for modified UTF-8
          if (v.contains("android/support/") || v.contains("android.support.")) {
            for (String[] m : JETIFY) {
              v = v.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
            }
            if (v.matches("(?s).*android/support/(v4/view|v4/widget|v4/content|v7|design)/.*"))
              System.err.println("[jetify] unmapped support class in " + entry + ": " + v);
          }
          byte[] w = v.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
          out.writeShort(w.length); out.write(w); break;
        }
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
          out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("bad constant pool tag " + tag + " in " + entry);
      }
    }
    in.transferTo(out);
    out.flush();
    return bo.toByteArray();
  }

  static String manifestPackage(Path m) throws Exception {
    return parse(m).getDocumentElement().getAttribute("package");
  }

  static Document parse(Path p) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(p.toFile());
  }

  static final Set<String> DROP = Set.of("macro", "overlayable", "staging-public-group", "staging-public-group-final");

  static final java.util.regex.Pattern ID_REF = java.util.regex.Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");

  static void sanitizeValues(Path res) throws Exception {
    // aapt2 accepts forward references "@id/x" to ids declared later with "@+id/x" (material 1.4 layouts);
    // aapt (v1) does not: declare every referenced id up front in values/aapt1_ids.xml
    TreeSet<String> ids = new TreeSet<>();
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : (Iterable<Path>) s::iterator) {
        if (!f.toString().endsWith(".xml") || f.getParent().getFileName().toString().startsWith("values")) continue;
        java.util.regex.Matcher m = ID_REF.matcher(Files.readString(f, java.nio.charset.StandardCharsets.ISO_8859_1));
        while (m.find()) ids.add(m.group(1));
      }
    }
    if (!ids.isEmpty()) {
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Files.createDirectories(res.resolve("values"));
      Files.writeString(res.resolve("values/aapt1_ids.xml"), sb.append("</resources>\n"));
    }
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path dir : (Iterable<Path>) dirs::iterator) {
        if (!dir.getFileName().toString().startsWith("values")) continue;
        try (Stream<Path> files = Files.list(dir)) {
          for (Path f : (Iterable<Path>) files::iterator) if (f.toString().endsWith(".xml")) sanitizeFile(f);
        }
      }
    }
  }

  static void sanitizeFile(Path f) throws Exception {
    Document doc = parse(f);
    Element root = doc.getDocumentElement();
    boolean changed = false;
    for (Node n = root.getFirstChild(); n != null; ) {
      Node next = n.getNextSibling();
      if (n instanceof Element) {
        Element e = (Element) n;
        String tag = e.getTagName();
        if (tag.equals("id")) {                       // aapt2 shorthand
          Element item = doc.createElement("item");
          item.setAttribute("type", "id");
          item.setAttribute("name", e.getAttribute("name"));
          root.replaceChild(item, e); changed = true;
        } else if (DROP.contains(tag)) {
          root.removeChild(e); changed = true;
        } else if (tag.equals("declare-styleable")) {
          Set<String> seen = new HashSet<>();
          for (Node c = e.getFirstChild(); c != null; ) {
            Node cn = c.getNextSibling();
            if (c instanceof Element && ((Element) c).getTagName().equals("attr")) {
              Element at = (Element) c;
              String an = at.getAttribute("name");
              if (!seen.add(an)) { e.removeChild(c); changed = true; }
              else if (an.startsWith("android:") && (at.hasAttribute("format") || at.hasChildNodes())) {
                // a framework attr may only be referenced, not re-declared with a format (aapt2 tolerates it)
                at.removeAttribute("format");
                while (at.getFirstChild() != null) at.removeChild(at.getFirstChild());
                changed = true;
              }
            }
            c = cn;
          }
        }
      }
      n = next;
    }
    if (!changed) return;
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream o = Files.newOutputStream(f)) { t.transform(new DOMSource(doc), new StreamResult(o)); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
