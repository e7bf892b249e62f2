/*
 * Builds the header element of a configlet and attaches it to the configlet. For bulk configlets
 * the header gets an ask-information element whose host name is empty. In every case it gets
 * validation-information with an auto element, which carries the OS version and platform read from
 * the repository.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Askinfotype;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Autovalidationtype;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configlet;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Headertype;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Validationinfotype;

public class HeaderFacetHandler extends ConfigletFacetHandler {

    public HeaderFacetHandler(ConfigletGenerator generator) {
        super(generator);
    }

    @Override
    public void handle(Configlet configlet) throws Exception {
        /*
         * *** Configlet Header ****
         */
        Headertype header = factory.createHeadertype();
        // The header is attached first and then filled in through the same reference.
        configlet.setHeader(header);

        //For bulk configlet, add ask-information with an empty host name.
        if(Boolean.TRUE.toString().equals(getRepository().getConfigletNodeValue(ConfigletNodesEnum.IS_BULK_CONFIGLET))){
            Askinfotype askInfo = factory.createAskinfotype();
            askInfo.setHostName("");
            header.setAskInformation(askInfo);
        }
        
        /*
         * ******************************************************************************
         * <validation-information>
         *     <auto os-version="..." platform="..."/>
         * </validation-information>
         * *****************************************************************************
         */
        Validationinfotype validationInfo = factory.createValidationinfotype();
        header.setValidationInformation(validationInfo);

        Autovalidationtype autoValidation = factory.createAutovalidationtype();
        validationInfo.setAuto(autoValidation);
        // Both values are copied from the repository as stored, with no check or default.
        autoValidation.setOsVersion(getRepository().getConfigletNodeValue(ConfigletNodesEnum.OSVERSION));
        autoValidation.setPlatform(getRepository().getConfigletNodeValue(ConfigletNodesEnum.PLATFORM));
        getRepository().getConfigletNodeValue(ConfigletNodesEnum.SERIALNUMBER);
    }
}
