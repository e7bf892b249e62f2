/*
 * Scans the class files of every service jar of the deployed application for annotations and
 * publishes each annotated class as a ClassInfo through an RxJava Observable. Subscribers come
 * from two built-in ones plus any listed in an application-specific XML resource, and only those
 * whose isProcessingNeeded is true get attached. Because the Observable is created lazily and
 * cached, the scan runs once, when the first subscriber attaches, and later subscribers receive a
 * replay of the same items. The scan runs on the subscribing thread, with AnnotationScanner
 * driving scannotation's AnnotationDB over a VFS jar stream through VirtualJarIterator.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;

import javassist.bytecode.annotation.Annotation;

import javax.xml.bind.JAXBException;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner.ClassInfo;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner.JarAnnotationSubscriberSpec;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.scanner.JmpAnnotationScannerSubscriber;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.subscribers.JmpClusteredAnnotationSubscriber;
import net.jalnero.jmp.cmp.system.appinit.plugins.annotation.subscribers.JmpMOMetaDataAnnotationSubscriber;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;
import org.jboss.vfs.VirtualFile;
import org.jboss.vfs.VirtualJarInputStream;
import org.scannotation.AnnotationDB;
import org.scannotation.archiveiterator.Filter;
import org.scannotation.archiveiterator.InputStreamWrapper;
import org.scannotation.archiveiterator.StreamIterator;

import rx.Observable;
import rx.Subscriber;

public class JarAnnotationScannerPlugin extends AppInitPluginAdapter {
    private static final Logger logger = Logger.getLogger(JarAnnotationScannerPlugin.class);

    @Override
    public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {

        // The scan is triggered inside startScanner, so it runs before the rest of the plugin
        // chain is invoked.
        startScanner(ctx);
        super.onDeployed(ctx, chain);
    }

    public void startScanner(final AppInitContext ctx) {

        Observable.OnSubscribe<ClassInfo> onSubscribeAction =
                new Observable.OnSubscribe<ClassInfo>() {
                    @Override
                    public void call(Subscriber<? super ClassInfo> observer) {
                        AnnotationScanner scanner = new AnnotationScanner(observer);
                        scanner.startScanner(createServiceJarPaths(ctx), ctx.getAppShortName());
                    }
                };
        // cache() makes the jar scan run a single time, when the first subscriber attaches, and
        // replays its ClassInfo items and completion to each later subscriber. If no subscriber
        // needs processing, the scan never runs.
        Observable<ClassInfo> scannerObservable = Observable.create(onSubscribeAction).cache();

        // Wire up all subscriers
        for (JmpAnnotationScannerSubscriber sub : getSubscribers(ctx)) {
            if (sub.isProcessingNeeded()) {
                // The raw cast requires every subscriber implementation to also be an rx
                // Subscriber; otherwise a ClassCastException escapes from onDeployed.
                scannerObservable.subscribe((Subscriber) sub);
            }
        }
    }

    /**
     * You can use these subscribers to perform any actions in the system.
     */
    public List<JmpAnnotationScannerSubscriber> getSubscribers(AppInitContext ctx) {
        // Defaults come first, so one of them is normally the subscriber whose subscription
        // triggers the scan.
        List<JmpAnnotationScannerSubscriber> allSubscribers = getDefaultSubsribers(ctx);
        allSubscribers.addAll(getAppConfiguredSubsribers(ctx));
        return allSubscribers;
    }

    /**
     * This is all default default subscribers that ships with JMP framework.
     */
    private List<JmpAnnotationScannerSubscriber> getDefaultSubsribers(AppInitContext ctx) {

        List<JmpAnnotationScannerSubscriber> subscribers = new ArrayList<JmpAnnotationScannerSubscriber>();
        subscribers.add(new JmpMOMetaDataAnnotationSubscriber(ctx));
        subscribers.add(new JmpClusteredAnnotationSubscriber(ctx));

        return subscribers;
    }

    /**
     * You might have to define scanner subscriers that might be specific to application. All you have to
     * define /annotation-subscriber/[appname]-annotation-subscriber.xml
     */
    private List<JmpAnnotationScannerSubscriber> getAppConfiguredSubsribers(AppInitContext ctx) {
        List<JmpAnnotationScannerSubscriber> subs = new ArrayList<JmpAnnotationScannerSubscriber>();

        // For an app short name of "billing" this resolves to
        // /annotation-subscriber/billing-annotation-subscriber.xml.
        String fileName = "/annotation-subscriber/" + ctx.getAppShortName() + "-annotation-subscriber.xml";
        InputStream is = ctx.getResourceAsStream(fileName);

        // With no such resource, the application contributes no subscribers and an empty list is
        // returned.
        if (is != null) {
            try {
                JarAnnotationSubscriberSpec spec = JarAnnotationSubscriberSpec.marshall(is);
                if (spec != null) {
                    for (String subscriberClass : spec.getSubsriberClass()) {
                        try {
                            Class<?> clazz =
                                    Thread.currentThread().getContextClassLoader().loadClass(subscriberClass);
                            // Each configured class needs an accessible no-arg constructor. A
                            // class that fails to load or instantiate is logged and skipped, and
                            // the remaining classes are still processed.
                            JmpAnnotationScannerSubscriber sub = (JmpAnnotationScannerSubscriber) clazz.newInstance();
                            subs.add(sub);
                        }
                        catch (ClassNotFoundException e) {
                            logger.error("Failed to load Class Class Not Found for subsriber: " + subscriberClass);
                        }
                        catch (IllegalAccessException e) {
                            logger.error("Failed to load for subsriber: " + subscriberClass, e);
                        }
                        catch (InstantiationException e) {
                            logger.error("Failed to load for subsriber: " + subscriberClass, e);
                        }
                    }
                }
            }
            catch (JAXBException e) {
                // A spec that cannot be unmarshalled contributes no subscribers at all.
                logger.error("Failed to unmarshall annotation spec for " + ctx.getAppName());
            }
            finally {
                try {
                    // The stream is closed on every path once it was opened, and a failure while
                    // closing is swallowed.
                    is.close();
                }
                catch (IOException e) {

                }
            }
        }
        return subs;
    }

    private List<String> createServiceJarPaths(AppInitContext ctx) {
        ArrayList<String> jarPaths = new ArrayList<String>();
        for (String sname : ctx.getServiceNames()) {
            // Each service URL string becomes one candidate path, which AnnotationScanner later
            // normalises and filters.
            jarPaths.add(ctx.getServiceURL(sname).toString());
        }

        return jarPaths;
    }

    private class AnnotationScanner extends AnnotationDB {

        private static final long serialVersionUID = 5823994839085017067L;

        /**
         * The observer receives one onNext per annotated class found and a single onCompleted
         * after all paths are processed.
         */
        Subscriber<? super ClassInfo> observer;

        public AnnotationScanner(Subscriber<? super ClassInfo> observer) {
            this.observer = observer;
        }

        @Override
        protected void populate(Annotation[] annotations, String className) {
            // Classes for which no annotations are reported produce no ClassInfo.
            if (annotations != null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Scanning class: " + className);
                    for (Annotation ann : annotations) {
                        logger.debug("Annotion found : " + ann);
                    }
                }
                observer.onNext(new ClassInfo(className, annotations));
            }
        }

        public void startScanner(List<String> jarPaths, String appShortName) {

            // A null or empty list returns before onCompleted, so subscribers then receive no
            // completion signal.
            if (jarPaths == null || jarPaths.isEmpty())
                return;

            for (String jarPath : jarPaths) {
                try {
                    // Strips a trailing META-INF (8 chars) or META-INF/ (9 chars). For example,
                    // "vfs:/d/svc.jar/META-INF" becomes "vfs:/d/svc.jar/", and the trailing-slash
                    // step below turns it into "vfs:/d/svc.jar".
                    if ((null != jarPath) && jarPath.endsWith("META-INF")) {
                        jarPath = jarPath.substring(0, jarPath.length() - 8);
                    }
                    else if ((null != jarPath) && jarPath.endsWith("META-INF/")) {
                        jarPath = jarPath.substring(0, jarPath.length() - 9);
                    }
                    // Paths that do not end in "jar" or "jar/" after stripping are skipped without
                    // logging.
                    if ((null != jarPath)
                            && (jarPath.endsWith("jar") || jarPath.endsWith("jar/"))) {
                        if (jarPath.endsWith("/")) {
                            jarPath = jarPath.substring(0, jarPath.length() - 1);
                        }
                        URL url = new URL(jarPath);
                        URLConnection conn = url.openConnection();
                        // This assumes the URL's connection content is a JBoss VirtualFile, as it
                        // is for vfs: URLs. Any other type throws, and that path is skipped by the
                        // catch below.
                        VirtualFile vf = (VirtualFile) conn.getContent();
                        scanArchives(new VirtualJarInputStream(vf));

                    }
                }
                catch (Exception e) {
                    // A failure on one jar is only logged, and scanning continues with the next
                    // path.
                    logger.error("Scan annotation: Exception", e);
                }
            }
            observer.onCompleted();
        }

        public void scanArchives(VirtualJarInputStream is) throws IOException {
            StreamIterator it =
                    new VirtualJarIterator(is, new Filter() {
                        public boolean accepts(String filename) {
                            // The entry name is normalised to dotted form for the package check.
                            // For example, "/com/a/B.class" becomes "com/a/B.class" and is then
                            // checked as "com.a.B.class".
                            if (filename.endsWith(".class")) {
                                if (filename.startsWith("/"))
                                    filename = filename.substring(1);
                                if (!ignoreScan(filename.replace('/', '.')))
                                    return true;
                                else
                                    logger.info("IGNORED: " + filename);
                            }
                            return false;
                        }
                    });
            InputStream stream;
            // Each accepted entry's stream is handed to AnnotationDB.scanClass, which feeds
            // populate. A null return means the jar is exhausted.
            while ((stream = it.next()) != null) {
                scanClass(stream);
            }
        }

        private boolean ignoreScan(String intf) {
            for (String ignored : getIgnoredPackages()) {
                // Appending "." makes the match package-exact: an ignored "com.a" matches
                // "com.a.B.class" but not "com.ab.C.class".
                if (intf.startsWith(ignored + ".")) {
                    return true;
                }
                else
                    logger.info("NOT IGNORING: " + intf);
            }
            return false;
        }
    }

    /**
     * Adapts a VirtualJarInputStream to scannotation's StreamIterator, yielding one stream per
     * accepted, non-directory entry in jar order.
     */
    private class VirtualJarIterator implements StreamIterator {
        VirtualJarInputStream jar;
        JarEntry next;
        Filter filter;
        /**
         * Lets the first next() call advance even though no entry has been read yet.
         */
        boolean initial = true;
        boolean closed = false;

        public VirtualJarIterator(VirtualJarInputStream is, Filter filter) throws IOException {
            this.filter = filter;
            this.jar = is;
        }

        /**
         * Closes the current entry, then reads forward to the next entry the filter accepts.
         * Reaching the end of the jar closes the stream.
         */
        private void setNext() {
            initial = true;
            try {
                if (next != null) {
                    jar.closeEntry();
                }
                next = null;
                while (true) {
                    next = jar.getNextJarEntry();
                    if (next == null)
                        break;
                    if (next.isDirectory())
                        continue;
                    // without a filter no entry is accepted
                    if (filter == null)
                        continue;
                    if (filter.accepts(next.getName()))
                        break;
                }
                if (next == null)
                    close();
            }
            catch (java.io.IOException e) {
                // An I/O failure surfaces as a runtime exception out of scanArchives and is caught
                // per jar in startScanner.
                throw new JMPRuntimeException("failed to browse jar", e);
            }

        }

        public InputStream next() {
            // After the end is reached or close() has run, every call returns null.
            if (closed == false && (next != null || initial)) {
                setNext();
                if (next == null)
                    return null;
                // Each returned stream wraps the shared jar stream positioned at the current
                // entry, so it must be fully consumed before the next call.
                return new InputStreamWrapper(jar);
            }
            else
                return null;
        }

        public void close() {
            try {
                closed = true;
                jar.close();
            }
            catch (java.io.IOException ignored) {

            }
        }
    }
}
