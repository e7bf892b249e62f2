/*
 * Parses a module document and writes its module, gadgets, workspaces and tasks into the
 * ParadigmDBUnit tables as JPA entities. initDB parses the text, loads the root module, then each
 * direct child module element, all under the same application. load finds each row by name,
 * creates it when missing and then overwrites its fields, so loading the same document again
 * updates rows instead of adding duplicates.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.StringReader;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Loads an application's paradigm (its "/paradigm/&lt;app&gt;-module.xml": the module, its workspaces and tasks) into
 * the ParadigmDBUnit tables that ParadigmManagerEJB reads. A module element carries the module's attributes and
 * holds workspace, task and (its dashboard's) gadget elements, and the application's further modules (its module
 * element is named after the application, as the jobs' check of an application's module reads it); loading again
 * updates the rows by name.
 */
@Stateless(name = "cmp.systemService.ParadigmLoaderEJB")
@Local({ ParadigmLoaderLocal.class })
@Remote({ ParadigmLoader.class })
public class ParadigmLoaderBean implements ParadigmLoaderLocal
{
    private static final Logger logger = Logger.getLogger(ParadigmLoaderBean.class);

    @PersistenceContext(unitName = "ParadigmDBUnit")
    private EntityManager em;

    /** Loads the module xml of application app. */
    @Override
    public void initDB(String xml, String app)
    {
        Element module;
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Refusing DOCTYPE declarations means no DTD or external entity is read; a parser
            // lacking this feature throws here and ends in the IllegalArgumentException below.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            module = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        }
        catch (Exception e)
        {
            // The cause is kept; nothing has been written when parsing fails.
            throw new IllegalArgumentException("Not a module xml of " + app, e);
        }
        // The root goes first because its pass takes workspaces and tasks from all descendants,
        // including those of child modules; each child's pass then sets them back to the child.
        load(module, app);
        // the application's further modules, each a module element in its own
        for (Node n = module.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && "module".equals(n.getNodeName()))
            {
                load((Element) n, app);
            }
        }
    }

    private void load(Element module, String app)
    {
        String name = module.getAttribute("name");
        // A new entity is persisted at once, so the field assignments that follow are saved for
        // new and existing rows alike.
        ParadigmModuleEntity m = find(ParadigmModuleEntity.class, name);
        if (m == null)
        {
            m = new ParadigmModuleEntity();
            m.name = name;
            em.persist(m);
        }
        // getAttribute returns an empty string for a missing attribute while attr returns null, so
        // title, description and workspace are never null here.
        m.app = app;
        m.title = module.getAttribute("title");
        m.description = module.getAttribute("description");
        m.workspace = module.getAttribute("workspace");
        m.task = attr(module, "task");
        m.image = attr(module, "image");
        m.imageHover = attr(module, "imageHover");
        m.showInAppChooser = Boolean.parseBoolean(module.getAttribute("showInAppChooser"));
        // A missing seq gives 0; a non-numeric one throws NumberFormatException out of initDB.
        m.seq = module.hasAttribute("seq") ? Integer.parseInt(module.getAttribute("seq")) : 0;
        // Rebuilt from scratch, so gadgets dropped from the document go away; only direct gadget
        // children are read, unlike workspaces and tasks.
        m.gadgets.clear();
        for (Node n = module.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && "gadget".equals(n.getNodeName()))
            {
                Element e = (Element) n;
                Gadget g = new Gadget();
                g.setName(e.getAttribute("name"));
                g.setTitle(e.getAttribute("title"));
                g.setUrl(e.getAttribute("url"));
                // A missing or non-numeric coordinate or size makes parseInt throw
                // NumberFormatException.
                g.setX(Integer.parseInt(e.getAttribute("x")));
                g.setY(Integer.parseInt(e.getAttribute("y")));
                g.setWidth(Integer.parseInt(e.getAttribute("width")));
                g.setHeight(Integer.parseInt(e.getAttribute("height")));
                m.gadgets.add(g);
            }
        }

        // Descendant-wide search: workspaces inside nested module elements match here as well.
        NodeList l = module.getElementsByTagName("workspace");
        for (int i = 0; i < l.getLength(); i++)
        {
            Element e = (Element) l.item(i);
            ParadigmWorkspaceEntity w = find(ParadigmWorkspaceEntity.class, e.getAttribute("name"));
            if (w == null)
            {
                w = new ParadigmWorkspaceEntity();
                w.name = e.getAttribute("name");
                em.persist(w);
            }
            w.moduleName = name;
            w.title = e.getAttribute("title");
            w.description = attr(e, "description");
            w.icon = attr(e, "icon");
            w.landingPage = attr(e, "landingPage");
            w.carousel = Boolean.parseBoolean(e.getAttribute("carousel"));
        }
        l = module.getElementsByTagName("task");
        for (int i = 0; i < l.getLength(); i++)
        {
            Element e = (Element) l.item(i);
            ParadigmTaskEntity t = find(ParadigmTaskEntity.class, e.getAttribute("name"));
            if (t == null)
            {
                t = new ParadigmTaskEntity();
                t.name = e.getAttribute("name");
                em.persist(t);
            }
            // Tasks record both application and module; ParadigmManagerBean.deleteModule removes
            // tasks by moduleName.
            t.ownerApp = app;
            t.moduleName = name;
            t.title = e.getAttribute("title");
            t.workspaceName = attr(e, "workspace");
            t.parentTaskName = attr(e, "parent");
            t.longDocPath = attr(e, "longDocPath");
            t.pluginActionCheckPath = attr(e, "pluginActionCheckPath");
            t.readOnly = Boolean.parseBoolean(e.getAttribute("readOnly"));
            t.global = Boolean.parseBoolean(e.getAttribute("global"));
            // Replaced rather than merged; moClassPath elements at any depth under the task are
            // read, trimmed of surrounding whitespace.
            t.moClassPaths.clear();
            NodeList types = e.getElementsByTagName("moClassPath");
            for (int j = 0; j < types.getLength(); j++)
            {
                t.moClassPaths.add(types.item(j).getTextContent().trim());
            }
        }
        // The count is of task elements found under this module, nested ones included.
        logger.info("Paradigm of " + app + " loaded: module " + name + ", " + l.getLength() + " tasks");
    }

    private static String attr(Element e, String name)
    {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    // JPQL is built from the simple class name, which must match the entity name, and every entity
    // used needs a name field; the first match wins.
    private <T> T find(Class<T> type, String name)
    {
        List<T> l = em.createQuery("select e from " + type.getSimpleName() + " e where e.name = ?1", type)
                .setParameter(1, name).getResultList();
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public void initDB()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initHost()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reloadParadigmCache()
    {
        throw new UnsupportedOperationException();
    }
}
