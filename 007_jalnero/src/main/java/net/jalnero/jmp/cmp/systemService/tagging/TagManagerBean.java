/*
 * Stores tags and their links to managed objects through JPA, and answers tag lookups. Public
 * methods build positional JPQL through query, which binds its arguments as ?1, ?2 and so on.
 * TagEntity rows become Tag objects through toTag, which adds each tag's current link count. The
 * caller comes from the context through userOf, and ownerOf turns that user into the domain name
 * stored on a row. So a private tag is keyed by name, visibility and owner, while every other tag
 * carries an empty domain name. Listings drop permission labels (visibility 3) and other users'
 * private tags; getPermissionLabelsByObjectIds reads only those labels.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.common.Tree;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.cmp.systemService.security.DeleteWithRefKeyException;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.cmp.systemService.security.TagAssociationScope;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Stateless bean for tags: tags and their links to managed objects are kept in the TagDBUnit tables. A managed
 * object id reads "class::entityRowId". A private tag belongs to one user (its domain name); the other tags have
 * none.
 */
@Stateless(name = "cmp.systemService.TagManagerEJB")
@Local({ TagManagerLocal.class })
@Remote({ TagManager.class })
public class TagManagerBean implements TagManagerLocal
{
    // Log4j logger; only tag creation and deletion are logged.
    private static final Logger logger = Logger.getLogger(TagManagerBean.class);
    // Visibility value of a private tag, the only kind that stores an owner in its domain name.
    private static final int PRIVATE = 0;
    // Visibility value of a permission label; tag listings filter these out, and the
    // permission-label query selects only them.
    private static final int PERMISSION_LABEL = 3;

    // Container-injected entity manager for the TagDBUnit tables; the bean keeps no other state
    // between calls.
    @PersistenceContext(unitName = "TagDBUnit")
    private EntityManager em;

    // Builds a typed query and binds the varargs to positional parameters in order, so the JPQL
    // must number them ?1 to ?n to match the argument order.
    private <T> TypedQuery<T> query(Class<T> type, String jpql, Object... params)
    {
        TypedQuery<T> q = em.createQuery(jpql, type);
        for (int i = 0; i < params.length; i++)
        {
            // JPQL positional parameters start at 1, hence the offset from the zero-based array
            // index.
            q.setParameter(i + 1, params[i]);
        }
        return q;
    }

    // Finds the caller's user name; an InternalPagingContext is checked first, and a null context
    // or one of any other kind yields null.
    private static String userOf(ApiContextInterface ctx)
    {
        if (ctx instanceof InternalPagingContext)
        {
            return ((InternalPagingContext) ctx).getUserName();
        }
        // An ApiContext without an auth context counts as no user rather than failing.
        if (ctx instanceof ApiContext && ((ApiContext) ctx).getAuthCtx() != null)
        {
            return ((ApiContext) ctx).getAuthCtx().getUsername();
        }
        return null;
    }

    // Domain name to store or match for a tag: the user for a private tag with a known user, and
    // "" in every other case. For example, (0, "ops") gives "ops", while (2, "ops") and (0, null)
    // both give "".
    private static String ownerOf(int visibility, String user)
    {
        return visibility == PRIVATE && user != null ? user : "";
    }

    /** the tag of that name and visibility (a private one owned by user); null when there is none */
    private TagEntity find(String name, int visibility, String user)
    {
        // Uses the same owner rule as creation, so a non-private tag is matched against "", which
        // is also TagEntity's default domain name.
        List<TagEntity> l = query(TagEntity.class,
                "select t from TagEntity t where t.name = ?1 and t.visibility = ?2 and t.domainName = ?3",
                name, visibility, ownerOf(visibility, user)).getResultList();
        // Takes the first match and ignores any further rows with the same key.
        return l.isEmpty() ? null : l.get(0);
    }

    /** the named tags of that user (private ones) or, for an empty user, the shared ones */
    private List<TagEntity> findByNames(List<String> names, String user)
    {
        // Skips the query for no names and returns a fresh mutable list.
        if (names == null || names.isEmpty())
        {
            return new ArrayList<TagEntity>();
        }
        // With no user, every non-private tag of those names is returned, permission labels
        // included.
        if (user == null || user.isEmpty())
        {
            return query(TagEntity.class, "select t from TagEntity t where t.name in ?1 and t.visibility <> ?2",
                    names, PRIVATE).getResultList();
        }
        // With a user, only that user's private tags of those names are returned, and shared tags
        // are left out.
        return query(TagEntity.class,
                "select t from TagEntity t where t.name in ?1 and t.visibility = ?2 and t.domainName = ?3",
                names, PRIVATE, user).getResultList();
    }

    private Tag toTag(TagEntity e)
    {
        // Runs one count query per tag, so converting a list costs one extra query per element;
        // the long count is narrowed to int for Tag.
        long n = query(Long.class, "select count(o) from TaggedObjectEntity o where o.tag = ?1", e).getSingleResult();
        return e.toTag((int) n);
    }

    private ArrayList<Tag> toTags(List<TagEntity> l)
    {
        ArrayList<Tag> r = new ArrayList<Tag>();
        for (TagEntity e : l)
        {
            r.add(toTag(e));
        }
        return r;
    }

    // Links of any of the given tags to objects of one managed object type.
    private List<TaggedObjectEntity> linksOf(Collection<TagEntity> tags, String moType)
    {
        // Returns early so that an empty collection never reaches the IN clause, which JPQL
        // requires to hold at least one value.
        if (tags.isEmpty())
        {
            return new ArrayList<TaggedObjectEntity>();
        }
        return query(TaggedObjectEntity.class,
                "select o from TaggedObjectEntity o where o.tag in ?1 and o.moType = ?2", tags, moType).getResultList();
    }

    private List<TaggedObjectEntity> links(Integer tagId, String moType)
    {
        // A null type or the literal "None" means links to objects of every type.
        if (moType == null || "None".equals(moType))
        {
            return query(TaggedObjectEntity.class, "select o from TaggedObjectEntity o where o.tag.id = ?1", tagId)
                    .getResultList();
        }
        return query(TaggedObjectEntity.class, "select o from TaggedObjectEntity o where o.tag.id = ?1 and o.moType = ?2",
                tagId, moType).getResultList();
    }

    /** "class::id" to {class, id} */
    private static Object[] parseMoid(String moid)
    {
        // Splits at the first colon for the class and at the last colon for the row id, so
        // "Device::42" gives {"Device", 42}. The single-colon form "Device:42" is read the same
        // way.
        int i = moid.indexOf(':');
        if (i < 0)
        {
            // Input with no colon is rejected with NumberFormatException, the same exception
            // Integer.valueOf throws for a non-numeric id.
            throw new NumberFormatException("Not a managed object id: " + moid);
        }
        return new Object[] { moid.substring(0, i), Integer.valueOf(moid.substring(moid.lastIndexOf(':') + 1)) };
    }

    // Pages through the tags visible to the context's user, sorted by name. The query always
    // excludes permission labels and other users' private tags, and the type and keyword filters
    // are appended only when present.
    private PagingResult<Tag> page(String moType, PagingContext ctx)
    {
        StringBuilder jpql = new StringBuilder("select t from TagEntity t where t.visibility <> ?1"
                + " and (t.visibility <> ?2 or t.domainName = ?3)");
        List<Object> params = new ArrayList<Object>();
        params.add(PERMISSION_LABEL);
        params.add(PRIVATE);
        // A missing user becomes "", which no private tag created with a known user carries, so
        // only shared tags remain.
        String user = userOf(ctx);
        params.add(user == null ? "" : user);
        if (moType != null)
        {
            params.add(moType);
            // Each optional filter takes the next parameter number from the list size. With a type
            // and a keyword, the parameters are [3, 0, user, type, keyword%] and the filters use
            // ?4 and ?5. Tags with no type yet also match any type.
            jpql.append(" and (t.moType is null or t.moType = ?").append(params.size()).append(')');
        }
        if (ctx != null && ctx.getFilterType() == PagingContext.FilterType.KEYWORD && ctx.getFilter() != null)
        {
            // A keyword filter is a prefix match on the name: "net" becomes "net%".
            params.add(ctx.getFilter() + "%");
            jpql.append(" and t.name like ?").append(params.size());
        }
        TypedQuery<TagEntity> q = query(TagEntity.class, jpql.append(" order by t.name").toString(), params.toArray());
        // Limits the rows only for a positive page size below Integer.MAX_VALUE; otherwise every
        // matching tag is returned. A negative page number is treated as 0, and page 2 with size
        // 25 skips 50 rows.
        if (ctx != null && ctx.getPageSize() > 0 && ctx.getPageSize() < Integer.MAX_VALUE)
        {
            q.setFirstResult(Math.max(ctx.getPageNumber(), 0) * ctx.getPageSize());
            q.setMaxResults(ctx.getPageSize());
        }
        PagingResult<Tag> r = new PagingResult<Tag>();
        r.addAll(toTags(q.getResultList()));
        // The caller's paging context is handed back unchanged on the result.
        r.setPagingContext(ctx);
        return r;
    }

    @Override
    public Tag createEmptyTag(String tagName, int autogenerated, ApiContext apiContext) throws NotAllowedTagException
    {
        String user = userOf(apiContext);
        if (tagName == null || tagName.trim().isEmpty())
        {
            throw new NotAllowedTagException("A tag needs a name");
        }
        // The duplicate check uses the same name, visibility and owner key that find matches on,
        // so two users may each own a private tag of the same name.
        if (find(tagName, autogenerated, user) != null)
        {
            throw new NotAllowedTagException("Tag " + tagName + " exists already");
        }
        TagEntity e = new TagEntity();
        e.name = tagName;
        // The title starts out equal to the name; updateTagById can change it later.
        e.title = tagName;
        e.visibility = autogenerated;
        String access = Tag.accessTypeIntToString(autogenerated);
        e.domainName = ownerOf(autogenerated, user);
        em.persist(e);
        logger.info("Created tag " + tagName + " (" + access + ")");
        // Counts this tag's links after persisting it; a new tag has none, so the returned count
        // is 0.
        return toTag(e);
    }

    @Override
    public void createEmptyTagByUser(String tagName, int autogenerated, ApiContext apiContext, String userName) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void tagObjects(String tagName, int autogenerated, Collection<String> moids, ApiContext apiContext) throws NotAllowedTagException
    {
        // Resolves the tag with the caller as owner, so a private tag is only found in the calling
        // user's name.
        TagEntity tag = find(tagName, autogenerated, userOf(apiContext));
        if (tag == null)
        {
            throw new NotAllowedTagException("No tag " + tagName);
        }
        for (String moid : moids)
        {
            // Each id is parsed before anything for it is written; a malformed id throws in the
            // middle of the loop.
            Object[] mo = parseMoid(moid);
            List<TaggedObjectEntity> have = query(TaggedObjectEntity.class,
                    "select o from TaggedObjectEntity o where o.tag = ?1 and o.moType = ?2 and o.objectId = ?3",
                    tag, mo[0], mo[1]).getResultList();
            // Skips an object already linked to this tag, so repeated or duplicate ids add only
            // one link each.
            if (have.isEmpty())
            {
                TaggedObjectEntity o = new TaggedObjectEntity();
                o.tag = tag;
                o.moType = (String) mo[0];
                o.objectId = (Integer) mo[1];
                // New links apply to the object itself; the scope is stored by enum name, which is
                // how getPermissionLabelsByObjectIds filters on it.
                o.scope = TagAssociationScope.APPLY_SELF.name();
                em.persist(o);
            }
            // A tag with no type takes the type of the first object it is applied to; because the
            // entity is managed, the change is written with the transaction.
            if (tag.moType == null)
            {
                tag.moType = (String) mo[0];
            }
        }
    }

    @Override
    public void tagObjects(String tagName, Collection<String> moids, ApiContext apiContext) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void tagObjectsByUser(String tagName, int autoGenerate, Collection<String> moids, String moType, String userName) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void untagObjects(String tagName, int autoGenerate, Collection<String> moids, ApiContext apiContext) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void untagObjectsByUser(String tagName, int autoGenerate, Collection<String> moids, ApiContext apiContext, String moType) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void tagObjects(String tagName, Collection<String> moids, ApiContext apiContext, String moType) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void untagObjects(String tagName, Collection<String> moids, ApiContext apiContext) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<Tag> getAllTags(PagingContext pageContext)
    {
        // Every visible tag, whatever its managed object type.
        return page(null, pageContext);
    }

    @Override
    public PagingResult<Tag> getAllPublicPrivateTags(PagingContext pageContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<Tag> getAllPublicOwnPrivateTags(String user, PagingContext pageContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<Tag> getAllTagsByUserName(PagingContext pageContext, String userName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Tag> getAllPrivateTags()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Tag> getAllPublicTags()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<Tag> getAllPrivateTags(PagingContext pageContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<Tag> getAllPrivateTags(PagingContext pageContext, String userName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<Tag> getAllTags(PagingContext pageContext, String moType)
    {
        // Tags of that type plus tags that have no type yet.
        return page(moType, pageContext);
    }

    @Override
    public PagingResult<Tag> getAllTags(PagingContext pageContext, Set<String> moTypes)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList<Tag> getAllPrivateTagsByMOId(String id)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList<Tag> getAllPublicTagsByMOId(String id)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayList<Tag> getAllTagsByMOId(String id)
    {
        // Every tag on the object except permission labels, sorted by name. Private tags of all
        // users are included here, unlike in getAllTagsByMOIdByName.
        Object[] mo = parseMoid(id);
        return toTags(query(TagEntity.class, "select o.tag from TaggedObjectEntity o where o.moType = ?1"
                + " and o.objectId = ?2 and o.tag.visibility <> ?3 order by o.tag.name", mo[0], mo[1], PERMISSION_LABEL)
                .getResultList());
    }

    /** the object's shared tags and the private tags of the user name */
    @Override
    public ArrayList<Tag> getAllTagsByMOIdByName(String id, String name)
    {
        Object[] mo = parseMoid(id);
        // Shared tags pass the visibility test, and private tags pass only when their domain name
        // equals the given name.
        return toTags(query(TagEntity.class, "select o.tag from TaggedObjectEntity o where o.moType = ?1"
                + " and o.objectId = ?2 and o.tag.visibility <> ?3 and (o.tag.visibility <> ?4 or o.tag.domainName = ?5)"
                + " order by o.tag.name", mo[0], mo[1], PERMISSION_LABEL, PRIVATE, name).getResultList());
    }

    @Override
    public void deleteAllPrivateTags(String userName, ApiContext apiContext) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    /** the tag of that id; null when there is none */
    @Override
    public Tag getTag(int tagId)
    {
        // Looks the tag up by primary key, with no visibility or owner check.
        TagEntity e = em.find(TagEntity.class, tagId);
        return e == null ? null : toTag(e);
    }

    @Override
    public Tag getTag(int tagId, ApiContext apiContext)
    {
        throw new UnsupportedOperationException();
    }

    /** the public tag of that name; null when there is none */
    @Override
    public Tag getTag(String tagName)
    {
        // Passing a null user makes find match the empty domain name that public tags carry.
        TagEntity e = find(tagName, Tag.accessTypeStringToInt(Tag.ACCESS_TYPE_PUBLIC), null);
        return e == null ? null : toTag(e);
    }

    @Override
    public Tag getTag(String tagName, int autogenerate) throws NotAllowedTagException
    {
        // Has no owner condition, so for a private name held by several users it returns whichever
        // row comes first.
        List<TagEntity> l = query(TagEntity.class, "select t from TagEntity t where t.name = ?1 and t.visibility = ?2",
                tagName, autogenerate).getResultList();
        return l.isEmpty() ? null : toTag(l.get(0));
    }

    @Override
    public Tag getTagByUser(String tagName, int autogenerate, String userName) throws NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Tag renameTag(String tagName, int tagType, String newTagName) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    /** renames the tag and sets its title and visibility; a private tag then belongs to user */
    @Override
    public Tag updateTagById(int id, String newTagName, String newDescription, int newTagType, String user) throws JMPException
    {
        // Rejects an unknown id before any other check.
        TagEntity e = em.find(TagEntity.class, id);
        if (e == null)
        {
            throw new NotFoundException("No tag with id " + id);
        }
        Tag.accessTypeIntToString(newTagType);
        // Only a private tag keeps an owner. Changing a private tag to another visibility clears
        // its domain name, and a private tag with a null user gets "".
        String owner = newTagType == PRIVATE ? ownerOf(newTagType, user) : "";
        TagEntity other = find(newTagName, newTagType, owner);
        // A clash with the tag's own row is allowed, so keeping the same name while changing only
        // the title succeeds.
        if (other != null && other.id != id)
        {
            throw new NotAllowedTagException("Tag " + newTagName + " exists already");
        }
        e.name = newTagName;
        e.title = newDescription;
        e.visibility = newTagType;
        e.domainName = owner;
        // Field changes on the managed entity are written with the transaction; no explicit merge
        // is needed.
        return toTag(e);
    }

    @Override
    public Tag renameTagForUser(String tagName, int autogenerate, String newTagName, String user) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    /** removes the tag and its links to objects */
    @Override
    public void deleteTag(int tagId, ApiContextInterface apiContext) throws NotFoundException, DeleteWithRefKeyException
    {
        // An unknown id throws NotFoundException and deletes nothing.
        TagEntity e = em.find(TagEntity.class, tagId);
        if (e == null)
        {
            throw new NotFoundException("No tag with id " + tagId);
        }
        // The links go first: each link's tag reference is mandatory, so the tag row cannot be
        // removed while links still point at it. This bulk delete bypasses the persistence
        // context.
        em.createQuery("delete from TaggedObjectEntity o where o.tag = ?1").setParameter(1, e).executeUpdate();
        em.remove(e);
        // The name is still readable from the removed instance for the log line.
        logger.info("Deleted tag " + e.name);
    }

    @Override
    public void shareTag(int tagId, int autogenerate, Collection<UserTO> users) throws NotFoundException, NotAllowedTagException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Tag> getAllPublicTagsByMoType(String moType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashMap<Integer, Tag> getAllPublicAndPrivateTaggedMOEntityRowIds(String moType, String userName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashMap<Integer, Tag> getTaggedMOEntityRowIds(List<String> tagNames, String moType, String userName)
    {
        HashMap<Integer, Tag> r = new HashMap<Integer, Tag>();
        // Maps each linked object row id to one of its named tags. An object carrying several of
        // the names keeps whichever link comes last, and the links are not ordered. Every entry
        // adds one link-count query.
        for (TaggedObjectEntity o : linksOf(findByNames(tagNames, userName), moType))
        {
            r.put(o.objectId, toTag(o.tag));
        }
        return r;
    }

    @Override
    public HashMap<Integer, Tag> getTaggedMOEntityRowIdsByTagId(List<Integer> tagIds, String moType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashMap<Integer, String> getTaggedMOEntityRowIdsWithTagNames(List<String> tagNames, String moType, String userName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashMap<Integer, String> getTaggedMOEntityRowIdsWithTagNames(List<String> tagNames, String moType, String userName, ApiContext apiContext)
    {
        HashMap<Integer, String> r = new HashMap<Integer, String>();
        // Same lookup as the map of tags above, but it keeps only the tag name and runs no count
        // queries.
        for (TaggedObjectEntity o : linksOf(findByNames(tagNames, userName), moType))
        {
            r.put(o.objectId, o.tag.name);
        }
        return r;
    }

    @Override
    public List<Integer> getTaggedMOEntityRowIds(String tagNames, String moType, String userName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getTaggedMOEntityRowIds(String tagNames, String moType, String userName, ApiContext apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getAllTaggedMOEntityRowIds(List<String> tagNames, String moType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getAllTaggedMOEntityRowIds(List<String> tagNames, String moType, ApiContext apiContext)
    {
        throw new UnsupportedOperationException();
    }

    /** the ids of the objects of that type (any type for null or "None") tagged with the tag, each with its MOID */
    @Override
    public HashMap<Integer, String> getTaggedObjectsByTagId(Integer tagId, String moType)
    {
        // Keyed by row id alone, so with no type filter, objects of two types that share a row id
        // collapse into one entry. The value rebuilds the MOID in the "class::id" form that
        // parseMoid reads.
        HashMap<Integer, String> r = new HashMap<Integer, String>();
        for (TaggedObjectEntity o : links(tagId, moType))
        {
            r.put(o.objectId, o.moType + "::" + o.objectId);
        }
        return r;
    }

    /** untags the object; false when it was not tagged with the tag */
    @Override
    public Boolean deleteTagMappingById(Integer tagId, Integer objectId, String moType)
    {
        boolean found = false;
        // With a null or "None" type, the matching links of every type are removed, and any number
        // of them may match.
        for (TaggedObjectEntity o : links(tagId, moType))
        {
            // objectId is unboxed for this comparison, so the values are compared, not the
            // references.
            if (o.objectId == objectId)
            {
                em.remove(o);
                found = true;
            }
        }
        return found;
    }

    @Override
    public Tree<Tag> getTagTree(String userName, boolean includeHiddenTags, boolean includeRootPublicTag, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Tree<Tag> getTagTree(String userName, boolean includeHiddenTags, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addChildTag(String parent, String name, String moType, boolean isHidden, ApiContextInterface apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cascadeHardRemoveTag(String rootTag, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cascadeSoftRemoveTag(String rootTag, String moType, ApiContextInterface apiContext) throws NotFoundException, DeleteWithRefKeyException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Tag> getChildTags(String tag, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Tag> getImmediateChildTags(String tag, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Tag> getParentTags(String tag, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<Tag> getImmediateParentTags(String tag, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Tag> getRootPublicTags(String moType, boolean includeHiddenTags, boolean includeRootPublicTag, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public TagQuickInfo getTagQuickInfo(String moType, List<String> tagNames, String user, ApiContextInterface apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public TagQuickInfo getTagQuickInfo(String moType, List<String> tagNames, String user, String childTagName, boolean nonRecursive, ApiContextInterface apiCtx)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void moveTagTo(String tagName, String managedObjectType, String newParentTagName, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void copyTagTo(String tagName, String parentTagName, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addTagRelation(int parentTagId, int childTagId, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateTagRelation(int old_parentTagId, int new_parentTagId, int childTagId, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getTagCount(String moType, int tagId)
    {
        throw new UnsupportedOperationException();
    }

    /** rows of object id, tag name, visibility and domain name */
    @Override
    public List<Object[]> getTagNamesByObjectIds(List<Integer> objectIds, String moType)
    {
        // An empty or null id list returns a fresh empty list without querying, which also keeps
        // the IN clause non-empty.
        if (objectIds == null || objectIds.isEmpty())
        {
            return new ArrayList<Object[]>();
        }
        // Returns tags of every visibility, including permission labels and the private tags of
        // any user, so callers must filter them themselves.
        return query(Object[].class, "select o.objectId, o.tag.name, o.tag.visibility, o.tag.domainName"
                + " from TaggedObjectEntity o where o.moType = ?1 and o.objectId in ?2", moType, objectIds).getResultList();
    }

    /** rows of object id, label, visibility, domain name and scope; a null scope takes both */
    @Override
    public List<Object[]> getPermissionLabelsByObjectIds(List<Integer> objectIds, String moType, TagAssociationScope tagScope)
    {
        // Same empty-input shortcut as the tag-name query, for the same reason.
        if (objectIds == null || objectIds.isEmpty())
        {
            return new ArrayList<Object[]>();
        }
        String jpql = "select o.objectId, o.tag.name, o.tag.visibility, o.tag.domainName, o.scope"
                + " from TaggedObjectEntity o where o.moType = ?1 and o.objectId in ?2 and o.tag.visibility = ?3";
        // With no scope, labels of both scopes are returned; otherwise the scope is compared by
        // enum name, the form in which tagObjects stores it.
        if (tagScope == null)
        {
            return query(Object[].class, jpql, moType, objectIds, PERMISSION_LABEL).getResultList();
        }
        return query(Object[].class, jpql + " and o.scope = ?4", moType, objectIds, PERMISSION_LABEL, tagScope.name())
                .getResultList();
    }

    @Override
    public HashMap<ManagedObjectType, Long> getTaggedMOEntityCountByTagId(int tagId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashMap<ManagedObjectType, Long> getTaggedMOObjectCountByTagId(int tagId, ApiContext apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendNotification(int id, boolean isCreated, ApiContextInterface apiContext)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Tag> getAllPublicTag(String name)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> getObjectIds(List<Integer> tags, String type, String name, int page)
    {
        throw new UnsupportedOperationException();
    }
}
