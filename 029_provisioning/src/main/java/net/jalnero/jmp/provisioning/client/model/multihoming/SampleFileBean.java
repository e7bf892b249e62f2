/*
 * Holds sample text in a public field that the getter and setter also use.
 */
package net.jalnero.jmp.provisioning.client.model.multihoming;

public class SampleFileBean {
    public String SampleContent;

    public String getSampleContent() {
        return SampleContent;
    }

    public void setSampleContent(String sampleContent) {
        SampleContent = sampleContent;
    }
}
