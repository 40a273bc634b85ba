import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * Build step of android-deps, run by Ant in source-file mode: copies every library in args[0] to args[1], rewriting the
 * support-library references of those that are not AndroidX to AndroidX (classes and resource XML), as Jetifier does in
 * an Android Gradle build.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        File[] files = in.listFiles();
        if (files == null) return;
        for (File file : files) {
            File target = new File(out, file.getName());
            if (file.getName().startsWith("androidx.") || file.getName().startsWith("com.google.android.material.")) {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                processor.transform2(Collections.singleton(new FileMapping(file, target)), true, false);
            }
        }
    }
}
