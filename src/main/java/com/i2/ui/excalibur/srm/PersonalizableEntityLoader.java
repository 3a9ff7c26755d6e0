package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.common.UIHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * Loads the personalizable entity a request names (PZE_NAME, and PZE_TYPE: CH for a
 * channel, SO for a solution, CO for a component) and keeps it in the session, where the
 * personalization page edits it (PZUtils.getPersonalizableEntity).
 */
public class PersonalizableEntityLoader implements UIHandler {

	private static final PersonalizableEntity.Type[] TYPES = { PersonalizableEntity.Type.CHANNEL,
			PersonalizableEntity.Type.SOLUTION, PersonalizableEntity.Type.COMPONENT };

	public void invoke(PageRequest request) throws ExcaliburException {
		String name = request.getParameter("PZE_NAME");
		if (name == null)
			return;
		String typeName = request.getParameter("PZE_TYPE");
		PersonalizableEntity.Type type = PersonalizableEntity.Type.UNKNOWN;
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].toString().equalsIgnoreCase(typeName))
				type = TYPES[i];
		}
		try {
			XDConnection conn = UIHelper.getSavedXDConnection(request);
			PZUtils.setPersonalizableEntity(request, new PersonalizableEntity(conn, name, type));
		} catch (Exception e) {
			throw new ExcaliburException(e, e.getLocalizedMessage());
		}
	}
}
