package EvriVex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A 1.44 MB floppy image, served sector by sector to the BMC.
 */
public class UOLImageFile {
    byte[] image;

    /**
     * A file that cannot be read leaves no image; the failure goes to the log.
     */
    public void load(String path) {
        try {
            image = Files.readAllBytes(Paths.get(path));
        } catch (IOException ex) {
            image = null;
            Logger.writeLog("UOL image " + path + ": " + ex);
        }
    }

    /** count sectors from sector on; past the end of the image, or with no image, they read as zeros. */
    public byte[] readSectors(int sector, int count) {
        byte[] data = new byte[count * UOLMessage.SECTOR_SIZE];
        long from = (sector & 0xFFFFFFFFL) * UOLMessage.SECTOR_SIZE;
        if (image != null && from < image.length)
            System.arraycopy(image, (int) from, data, 0, (int) Math.min(data.length, image.length - from));
        return data;
    }
}
