/*
 * Declares the operations on electronic labels. Label definitions come back as ELabelMO, and
 * per-entity label values as ElectroniclabelMOMetaDataEntityMO. The interface reads metadata in
 * bulk, by label id, by system id plus label name, or a page at a time through a PagingContext. It
 * writes through add, edit, add-or-update and per-field updates, and removes entries by label id
 * or by entity row. It also finds the label of an object type that has been promoted to a numbered
 * attribute column. The single-argument getElabelData takes the label id, and the two-argument
 * overload looks up by system and name.
 */
package net.jalnero.jmp.cmp.managelabel;

import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.elabel.ELabelMO;
import net.jalnero.jmp.cmp.systemService.elabel.ElectroniclabelMOMetaDataEntityMO;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;

public interface ELabelItf {

    List<ElectroniclabelMOMetaDataEntityMO> getAllElabelMetaData();

    List<ElectroniclabelMOMetaDataEntityMO> getElabelMetaData(Integer elabelId);

    ElectroniclabelMOMetaDataEntityMO getElabelData(Integer elabelId);

    List<ELabelMO> getAllElabels();

    public void updateElabelMetaData(List<ElectroniclabelMOMetaDataEntityMO> elabelList,
            Integer entityRowId, String labelToUpdate, String newValue)
            throws Exception;

    void removeELabel(int elabelId);

    public ElectroniclabelMOMetaDataEntityMO editElabel(ElectroniclabelMOMetaDataEntityMO electroniclabelMOMetaDataEntityMO) throws Exception;

   public ElectroniclabelMOMetaDataEntityMO addElabel(ElectroniclabelMOMetaDataEntityMO electroniclabelMOMetaDataEntityMO) throws Exception;

    List<ElectroniclabelMOMetaDataEntityMO> fetchAllELabels();

    ElectroniclabelMOMetaDataEntityMO getElabelData(int systemId, String elabelName);

    List<ELabelMO> getLabelName(String elabelName);

    void removeELabelByEntityRowId(int systemId);

    PagingResult<ElectroniclabelMOMetaDataEntityMO> fetchAllELabels(PagingContext context) throws NotFoundException;

    ElectroniclabelMOMetaDataEntityMO addOrUpdateElabel(ElectroniclabelMOMetaDataEntityMO electroniclabelMOMetaDataEntityMO) throws Exception;

    /**
     * The label of the given object type (such as "DEVICE") promoted to the given attribute column;
     * null when none is.
     */
    ELabelMO getELabelMOByPromotedColumnIndex(String moType, int columnIndex);

}
