package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the program as a user does: a child JVM in the given working directory, with arguments and
 * typed menu input; returns what it printed.
 */
final class ProgramRun {

   static final String ARCHIVES = new File("src/test/resources/archives").getAbsolutePath() + "/";

   static String run(Path wd, String input, String... args) throws Exception {
      return runIn(wd, "en", input, args);
   }

   /** As run, with the JVM's default language set to the given one. */
   static String runIn(Path wd, String language, String input, String... args) throws Exception {
      List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-Duser.timezone=UTC", "-Duser.language=" + language, "-cp", System.getProperty("java.class.path"),
            "RaldaLix.RaldaLix_2"));
      cmd.addAll(Arrays.asList(args));
      Process p = new ProcessBuilder(cmd).directory(wd.toFile()).redirectErrorStream(true).start();
      try (OutputStream in = p.getOutputStream()) {
         in.write(input.getBytes());
      }
      String out = new String(p.getInputStream().readAllBytes());
      assertEquals(0, p.waitFor(), out);
      return out;
   }
}
