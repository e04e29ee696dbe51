package com.selnolia.reference.appservices.cache;

import com.selnolia.dcm.core.SelnoliaSession;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The cache of the current session: a map kept in the session, shared by every SessionCache made
 * in it.
 */
public class SessionCache extends AbstractMap<Object, Object> {

    private final Map<Object, Object> map;

    public SessionCache() {
        SelnoliaSession session = SelnoliaSession.getCurrentSession();
        Map<Object, Object> m = (Map<Object, Object>) session.getAttribute(SessionCache.class.getName());
        if (m == null) {
            m = new HashMap<Object, Object>();
            session.setAttribute(SessionCache.class.getName(), m);
        }
        map = m;
    }

    public Set<Entry<Object, Object>> entrySet() {
        return map.entrySet();
    }

    public Object put(Object key, Object value) {
        return map.put(key, value);
    }
}
