/*
 * Runs one movie export for a screenplay in three stages: start, a frame write per call, then
 * finish. Each stage rereads the export settings from its props. The PNG format writes each frame
 * to a numbered file inside a per-export directory. Any other format goes through the screenplay's
 * AVI begin, frame export and end calls. Every failed start and every finish calls
 * finalizeMovieExport, which undoes initializeForMovieExport. Screenplay keeps the instance from
 * its start notification until its end notification.
 */
package star.screenplay;

import java.io.File;
import java.util.logging.Logger;

import star.annotation.Internal;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoProperty;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.vis.ExportAutomationBlock;
import star.vis.ExportUtils;
import star.vis.ScreenplayExportHardcopyFileFormat;
import star.vis.ScreenplayExportSettings;
import star.vis.scenegraph.ViewObjectRenderer;

/**
 *  
 * This class keeps track of the necessary state for exporting a movie
 */
@Internal
class MovieExportState {
  
  @StarField("Exporting %s")
  private final String TASK_LABEL= Localizer.getField("TASK_LABEL");
  @StarField("Frame %d/%d")
  private final String PROGRESS_LABEL= Localizer.getField("PROGRESS_LABEL");

  private final Screenplay screenplay;
  private static final Logger logger = Logger.getLogger(MovieExportState.class.getName());
  
  private MovieExportState(Screenplay screenplay){
    this.screenplay = screenplay;
  }
  
  /**
   * Returns null on failure: the PNG frame directory could not be created, the AVI export returned
   * no state, or it reported an error. A failed start finalizes the export it began.
   */
  public static MovieExportState startMovieExport(Screenplay screenplay, NeoProperty props) {

    ScreenplayExportSettings settings = (ScreenplayExportSettings)props.getObject("Settings",screenplay.getObjectRegistry()); 
    final String postfix = props.getString("Postfix");
    final ExportAutomationBlock parentBlock = settings.getParentExportAutomationBlock();

    File path = parentBlock.getHardcopyFilePath();

    // This runs before either branch so that each failure path below can undo it with
    // finalizeMovieExport.
    screenplay.initializeForMovieExport();

    final String pathSeparator = System.getProperty("file.separator");

    if(settings.getFileFormat() == ScreenplayExportHardcopyFileFormat.PNG) {
      // For example, folder /out, base name "run_", screenplay "Intro" and postfix "_a" give
      // /out/run_Intro_a; writeMovieFrame builds the same path for its frame files.
      final String pngPath = String.format("%s%s%s%s%s", path.getAbsolutePath(),pathSeparator,  parentBlock.getBaseFilename(), screenplay.getPresentationName(), postfix);

      // The directory must exist or be created for a state to be returned; on failure the message
      // goes to standard error and control falls through to the finalize at the end.
      if(ScreenplayDirector.createFrameDirectory(pngPath, System.err::println)) {
        return new MovieExportState(screenplay);
      }

    } else {

      ViewObjectRenderer.MovieState result =  null;
      // Every non-PNG format is exported as AVI here, with the AVI extension added to the name.
      final String filename = ExportUtils.getOutputFilename(screenplay, path, parentBlock.getBaseFilename(), postfix, ScreenplayExportHardcopyFileFormat.AVI.getExtension());
      result = screenplay.beginMovieExport(filename,
          settings.getWidth(), settings.getHeight(), 
          settings.getFramesPerSecond(), settings.getAviSettings().getEncodingQuality().getValue(),
          settings.getAntiAliasing());

      // Screenplay.beginMovieExport returns null when the associated view object is not
      // Animateable.
      if(result == null) {
        logger.log(NeoErrorManager.USER_WARNING, "Error while starting movie export.");  
        screenplay.finalizeMovieExport();
        return null;
      }

      // Any non-empty error text counts as failure and is logged as a user warning.
      if(!result.errorState.equals("")) {
        logger.log(NeoErrorManager.USER_WARNING, result.errorState);  
        screenplay.finalizeMovieExport();
        return null;
      }
     
      return new MovieExportState(screenplay);      
    }
    
    // Reached only when the PNG frame directory could not be created.
    screenplay.finalizeMovieExport();
    return null;
  }
  
  @Internal
  public void writeMovieFrame(NeoProperty props) {

    ScreenplayExportSettings settings = (ScreenplayExportSettings)props.getObject("Settings",screenplay.getObjectRegistry()); 
    final ExportAutomationBlock parentBlock = settings.getParentExportAutomationBlock();
    
    final int frameIndex = props.getInt("FrameIndex");
    
    if(settings.getFileFormat() == ScreenplayExportHardcopyFileFormat.PNG) {
      final String postfix = props.getString("Postfix");
      File path = parentBlock.getHardcopyFilePath();
      final String pathSeparator = System.getProperty("file.separator");
      
      final String exportName = parentBlock.getBaseFilename() + screenplay.getPresentationName();
      // For example, frame 42 with the names above writes /out/run_Intro_a/run_Intro00042.png; the
      // index is zero-padded to five digits, and the postfix appears only in the directory name.
      final String pngFilename = String.format("%s%s%s%s%s%s%05d.png", 
          path.getAbsolutePath(),pathSeparator, 
          exportName, postfix, pathSeparator,
          exportName, frameIndex);
      
      screenplay.writePngMovieFrameImageAsync(pngFilename, settings.getWidth(), settings.getHeight(), settings.getAntiAliasing(), settings.getPngSettings().getTransparentBackground());
      
    } else {
      screenplay.exportMovieFrameAsync();      
    }
  }
  
  @Internal
  public void finishMovieExport(NeoProperty props) {
    ScreenplayExportSettings settings = (ScreenplayExportSettings)props.getObject("Settings",screenplay.getObjectRegistry()); 
    
    // Only the AVI path opened a movie with beginMovieExport, so only that path ends one.
    if(settings.getFileFormat() != ScreenplayExportHardcopyFileFormat.PNG) {
      screenplay.endMovieExport();      
    }
    
    // This runs for both formats and resets the time and any activation made at start.
    screenplay.finalizeMovieExport();
  }
}
