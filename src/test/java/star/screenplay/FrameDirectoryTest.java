/*
 * Checks that ScreenplayDirector.createFrameDirectory refuses a frame folder it cannot create and
 * reports exactly one message for it.
 */
package star.screenplay;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The folder of exported frames when it cannot be made. */
public class FrameDirectoryTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void aFolderThatCannotBeMadeIsReportedAndRefused() throws Exception {
    // The parent "taken" is an ordinary file, so the folder "frames" cannot be made beneath it.
    String path = new File(tmp.newFile("taken"), "frames").getPath();
    List<String> errors = new ArrayList<>();
    assertFalse(ScreenplayDirector.createFrameDirectory(path, errors::add));
    assertEquals(List.of("Cannot create frame directory " + path), errors);
  }
}
