/*
 * Links clustered EJBs to load-balance policies during annotation scanning. For each scanned class
 * it looks for a JMPClustered annotation alongside a Stateful or Stateless annotation, and when
 * both yield values it registers the bean name with its policy in ClusterPolicyMap. The scanner
 * calls onNext once per class and then onCompleted or onError, which only log. isProcessingNeeded
 * always returns true, so it runs on every node.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins.annotation.subscribers;

import javassist.bytecode.annotation.Annotation;

import javax.ejb.Stateful;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.ha.JMPClustered;
import net.jalnero.jmp.cmp.system.ClusterPolicyMap;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner.ClassInfo;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner.JmpAnnotationScannerSubscriber;

import org.apache.log4j.Logger;

public class JmpClusteredAnnotationSubscriber extends JmpAnnotationScannerSubscriber {
    private final static Logger logger = Logger.getLogger(JmpClusteredAnnotationSubscriber.class);
    /**
     * Annotations are matched by fully qualified type name, so these constants are compared with
     * Annotation.getTypeName().
     */
    private final static String jmpClusteredAnnotation = JMPClustered.class.getName();
    private final static String statefulAnnotation = Stateful.class.getName();
    private final static String statelessAnnotation = Stateless.class.getName();
    private final AppInitContext ctx;

    public JmpClusteredAnnotationSubscriber(AppInitContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onCompleted() {
        logger.warn("JmpDistributedAnnotation  Annotation subsription complete");
    }

    public void onError(Throwable e) {
        logger.warn("JmpDistributedAnnotation Annotation subsription Error ", e);
    }

    @Override
    public void onNext(ClassInfo classInfo) {
        if (classInfo.getAnnotations() != null) {
            String clusterPolicy = null;
            String beanName = null;
            // The order of annotations does not matter, because both values are gathered across
            // the loop and checked afterwards. If a class carries both Stateful and Stateless, the
            // name from the later one wins.
            for (Annotation ann : classInfo.getAnnotations()) {
                if (ann.getTypeName().equals(jmpClusteredAnnotation)) {
                    clusterPolicy = getAnnotationMemberValue(ann.getMemberValue("loadBalancePolicy"));
                } else if (ann.getTypeName().equals(statefulAnnotation) || ann.getTypeName().equals(statelessAnnotation)) {
                    beanName = getAnnotationMemberValue(ann.getMemberValue("name"));
                }
            }
            if ((beanName != null) && (clusterPolicy != null)) {
                net.jalnero.jmp.cmp.system.ClusterPolicyMap.registerPolicy(beanName, clusterPolicy);
            }
        }
    }

    @Override
    public boolean isProcessingNeeded() {
        return true;
    }
}
