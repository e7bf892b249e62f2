/*
 * Maps one image row and gives callers its ImageInfo view, which leaves out the checksum and the
 * bytes.
 */
package net.jalnero.jmp.cmp.systemService.image;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Stored row of one image: its name, link, size, checksum and bytes.
 */
@Entity
@Table(name = "ImageDef")
public class ImageEntity
{
    @Id @GeneratedValue int id;
    /**
     * Lookups by name rely on this uniqueness and take the first match.
     */
    @Column(unique = true, nullable = false) String name;
    String href;
    int width;
    int height;
    long checksum;
    @Lob byte[] content;

    ImageInfo toImageInfo()
    {
        return new ImageInfo(id, name, href, width, height);
    }
}
