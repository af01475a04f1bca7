/*
 * Scans the folder named on the command line, or the current folder, into a tree and times the
 * scan. It then prints the indented listing, the timing, a progress bar moved once per file and a
 * pretty-printed JSON summary. Before each step the Stage is set, and the logger prints what set
 * returns.
 */
import com.google.gson.JsonObject;
import com.torbemex.utilities.FILESYS;
import com.torbemex.utilities.JSON;
import com.torbemex.utilities.KiLogger;
import com.torbemex.utilities.Profiler;
import com.torbemex.utilities.ProgressBar;
import com.torbemex.utilities.Stage;
import com.torbemex.utilities.Tabber;

import java.io.FileNotFoundException;
import java.util.List;

// Scans a folder with the library: java -cp target/utilities-<version>.jar example/Example.java <folder>
public class Example {
  public static void main(String[] args)  {
    final String path= args.length>0 ? args[0] : ".";
    final KiLogger log= new KiLogger().setLabel("example").setTimestamp("HH:mm:ss.SSS");
    final Stage stage= new Stage();
    final Profiler profiler= new Profiler();

    final FILESYS.DirFolder folder;
    profiler.start("scan");
    // The return after System.exit lets the compiler treat the final folder as assigned on every
    // path past this try.
    try  { folder= new FILESYS.DirFolder(path); }
    catch (FileNotFoundException ex)  { System.err.println("No such folder: " + path);  System.exit(1);  return; }
    profiler.stop("scan");
    log.outln(stage.set("scanned " + folder.absolutePath()));

    log.outln(stage.set("listing"));
    System.out.println(Tabber.tab(folder,"  "));
    System.out.print(profiler);

    log.outln(stage.set("files"));
    final List<FILESYS.DirFile> files= folder.orderedFilesList();
    final ProgressBar bar= new ProgressBar();
    // Math.max keeps the maximum at 1 or more, so an empty folder still gets a nonzero maximum.
    bar.maxValue= Math.max(1,files.size());
    bar.print();
    for (FILESYS.DirFile file: files)
      bar.add(1).print();
    System.out.println();

    log.outln(stage.set("summary"));
    final JsonObject summary= JSON.object(
        "folder", folder.absolutePath(),
        "files", files.size(),
        "folders", folder.orderedFoldersList().size(),
        "bytes", files.stream().mapToLong(FILESYS.DirFile::size).sum(),
        "at", stage.timestamp());
    System.out.println(JSON.toPrettyString(summary));
    // Reads one field back out of the summary just built, through the path-based accessor.
    log.outln("files read back: " + JSON.getInteger(summary,"files"));
  }
}
