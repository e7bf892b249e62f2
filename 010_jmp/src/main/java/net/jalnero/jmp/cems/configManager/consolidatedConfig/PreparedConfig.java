/*
 * Holds a device-ready config string and its format, and can split that string back into chunks at
 * each DELIMITER.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/*
 * The configuration which has been prepared/formatted ready for deployment to a device.
 */
public class PreparedConfig extends DeviceSpecificConfig
{
    private static final long serialVersionUID = -4641339901766728273L;
    private static final Logger logger = Logger.getLogger(PreparedConfig.class);
    public static final String DELIMITER = "\n<br>";
    
    public enum FormatEnum
    {
        PSEUDO_CLI,
        XML;
    }
    private FormatEnum format;
    private String preparedConfig;    

    /**
     * Splits on DELIMITER, keeps each delimiter with the piece before it, and packs chunkSize
     * pieces into each chunk; a null config gives an empty list. Example:
     * a+DELIMITER+b+DELIMITER+c with chunkSize 2 gives a+DELIMITER+b+DELIMITER, then c.
     */
    public List<String> getPreparedConfigInChunks(int chunkSize)
    {
        ArrayList<String> retval = new ArrayList<String> ();

        if (this.preparedConfig != null)
        {
            // break it back to chunks..
            logger.debug("TJ Prepared Config Size: " + this.preparedConfig.length());
            int start = 0;
            
            while (start >= 0)
            {
                int sz = 0;
                StringBuffer chunk = new StringBuffer ();
                while (sz < chunkSize)
                {
                    int end;
                    boolean stop = false;
                    end = this.preparedConfig.indexOf(DELIMITER, start);
                    // With no further delimiter, the rest of the string closes the chunk.
                    if (end < 0 )
                    {
                        chunk.append(this.preparedConfig.substring(start));
                        stop = true;
                    }
                    else
                    {
                        end += DELIMITER.length();
                        chunk.append(this.preparedConfig.substring(start, end));
                    }
                    sz++;
                    // Sets start to -1 after the last piece, which ends the outer loop; if the
                    // config ends with DELIMITER and its pieces fill the last chunk exactly, one
                    // more pass adds an empty chunk.
                    start = end;
                    if (stop)
                        break;
                }
                retval.add(chunk.toString());
            }
        }
        logger.debug("TJ Total chunks: " + retval.size());

        return retval;
    }
    
    public FormatEnum getFormat()
    {
        return format;
    }

    public void setFormat(FormatEnum format)
    {
        this.format = format;
    }

    public String getPreparedConfig()
    {
        return preparedConfig;
    }

    public void setPreparedConfig(String preparedConfig)
    {
        this.preparedConfig = preparedConfig;
    }
}
