/*
 * Shows a model's tab layout and, on request, saves edits to it. execute reads the model id from
 * the "entityId" parameter and loads the model's tab list and model item. When the "actn"
 * parameter is "save", it parses the "tabXML" parameter and applies new, edited and deleted tabs,
 * in that order. The list shown to the page is fetched again after a save, so it reflects the
 * stored state. The tab list and the model's children are set as request attributes before callJSP
 * hands off to the page.
 */
package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizModelTab;
import com.selnolia.api.apps.visualModeler.IBizModelTabItem;
import com.selnolia.api.apps.visualModeler.IBizModelTabList;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.xml.SelnoliaParserException;
import com.selnolia.api.xml.XMLParser;
import com.selnolia.apps.visualModeler.util.UtilityFunctions;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;

import java.io.IOException;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DefineTabsController extends ForwardController
{
	private static final String ACTION_SAVE = "save";

	private static final String TAB_XML = "tabXML";
	private static final String NEW_TAB = "NewTab";
	private static final String EDITED_TAB = "EditedTab";
	private static final String DELETED_TAB = "DeletedTab";
	private static final String ITEM = "item";

	private static final String NAME = "name";
	private static final String SEQ_NUM = "seqnum";
	private static final String ID = "id";
	private static final String GUIDING_TEXT = "guidingText";

	public void execute()
		throws ControllerException, ICCException, IOException
	{
		Long modelId = getModelId();
		boolean bSaved = false;

		// Both objects are looked up with the same model id.
		IBizModelTabList mtl = (IBizModelTabList)OMWrapper.getObject(IBizModelTabList.class,modelId);
		IBizItem model = (IBizItem)OMWrapper.getObject(IBizItem.class,modelId);

		// Look for action
		if (isSpecifiedAction(ACTION_SAVE)) {
			// bSaved is set even when doSave returns early on missing input, so a save request
			// always re-fetches the list.
			doSave(mtl,modelId);
			bSaved = true;
		}

		if (bSaved) {
			// jsp will show what's been saved
			request.setAttribute("ModelTabList",
					OMWrapper.getObject(IBizModelTabList.class,modelId));
		} else {
			// jsp will show what's in the database
			request.setAttribute("ModelTabList",mtl);
		}
	
		// children of the model item
		request.setAttribute("ModelChildren",model.getChildren());
		// let DCM call the jsp
		callJSP();
	}

	private void doSave(IBizModelTabList mtl, Long modelId)
		throws ICCException
	{
		String tabXML = request.getParameter(TAB_XML);
		// Nothing is saved when the model has no tab list or the XML is absent or empty.
		if (mtl == null || tabXML == null || tabXML.length()==0)
			return;

		StringReader sr = new StringReader(tabXML);
		XMLParser parser = new XMLParser();
		Document cDoc = null;
		try {
			cDoc = parser.parse(sr);
		}
		catch (SelnoliaParserException cpe) {
			UtilityFunctions.constructAndThrowException("Selnolia parse exception in DefineTabs controller");
		}

		Element cElement = cDoc.getDocumentElement();
		
		// Do Adds, Deletes and Updates from the Save XML
		doNewTabs(cElement,modelId,mtl);
		doEditTabs(cElement,mtl);
		doDeleteTabs(cElement,mtl);
	}

	private void doNewTabs(Element cElement, Long modelId, IBizModelTabList mtl)
		throws ICCException
	{
		NodeList cnl = cElement.getElementsByTagName(NEW_TAB);
		
		if (cnl == null || cnl.getLength()==0)
			return;

		int len = cnl.getLength();
		Element ce = null;
		IBizModelTab mt = null;
		for (int i=0; i<len; i++) {
			ce = (Element)cnl.item(i);
			mt = (IBizModelTab)OMWrapper.getObject(IBizModelTab.class);

			mt.setTabName(ce.getAttribute(NAME));
			// force entry of guiding text
			String guidingText = ce.getAttribute(GUIDING_TEXT);
			if (guidingText==null) guidingText="";
			// Text over 4000 characters is cut to its first 4000, so a 4500-character entry keeps
			// characters 0 to 3999. A missing attribute reads as an empty string in DOM, giving
			// empty guiding text.
			if (guidingText.length()>4000) guidingText=guidingText.substring(0,4000);
			mt.setTabGuidingText(guidingText);
			mt.setModelId(modelId);
			try {
				// A missing or non-numeric seqnum ends the save with ICCException, but tabs
				// created earlier in this loop stay created.
				mt.setSequenceNumber(new Long(ce.getAttribute(SEQ_NUM)));
			}
			catch(NumberFormatException e) {
				throw new ICCException("NumberFormatException");
			}

			// Items are attached to the tab before create() is called on it.
			createTabItems(ce,mt);
			
			mt.create();
		}
		
		return;
	}

	private void doEditTabs(Element cElement, IBizModelTabList mtl)
		throws ICCException
	{
		NodeList cnl = cElement.getElementsByTagName(EDITED_TAB);

		if (cnl == null || cnl.getLength()==0)
			return;
		
		int len = cnl.getLength();
		Element ce = null;
		IBizModelTab mt = null;
		for (int i=0; i<len; i++) {
			ce = (Element)cnl.item(i);

			try {
				// The id and the new seqnum share one try block, so a bad value in either aborts
				// the edit.
				mt = (IBizModelTab)OMWrapper.getObject(IBizModelTab.class,new Long(ce.getAttribute(ID)));
				// sequenceNumber could also change while editing
				mt.setSequenceNumber(new Long(ce.getAttribute(SEQ_NUM)));
			}
			catch(NumberFormatException e) {
				throw new ICCException("NumberFormatException");
			}
			
			// we have name change
			mt.setTabName(ce.getAttribute(NAME));
			// and we could have guiding text change
			String guidingText = ce.getAttribute(GUIDING_TEXT);
			if (guidingText==null) guidingText="";
			if (guidingText.length()>4000) guidingText=guidingText.substring(0,4000);
			mt.setTabGuidingText(guidingText);
			
			// Editing replaces all items: the stored ones are removed and the XML's list is built
			// again in full.
			deleteTabItems(mt);

			createTabItems(ce,mt);

			mt.update();
		}
		
		return;
	}

	private void doDeleteTabs(Element cElement, IBizModelTabList mtl)
		throws ICCException
	{
		NodeList cnl = cElement.getElementsByTagName(DELETED_TAB);

		if (cnl == null || cnl.getLength()==0)
			return;
		
		int len = cnl.getLength();
		Element ce = null;
		IBizModelTab mt = null;
		for (int i=0; i<len; i++) {
			ce = (Element)cnl.item(i);
					
			try {
				mt = (IBizModelTab)OMWrapper.getObject(IBizModelTab.class,new Long(ce.getAttribute(ID)));
			}
			catch(NumberFormatException e) {
				throw new ICCException("NumberFormatException");
			}
			
			mt.remove();
		}
		
		return;
	}

	private void createTabItems(Element cElement, IBizModelTab mt)
		throws ICCException
	{
		// The search reaches item elements nested at any depth under this tab element.
		NodeList cnl = cElement.getElementsByTagName(ITEM);
		if (cnl == null || cnl.getLength()==0)
			return;

		int len = cnl.getLength();
		Element ce = null;
		IBizModelTabItem mti = null;
		for (int i=0; i<len; i++) {
			ce = (Element)cnl.item(i);
			// Add the tab item directly without going to a ModelTabItemList
			mti = (IBizModelTabItem)OMWrapper.getObject(IBizModelTabItem.class);
			try {
				mti.setItemId(new Long(ce.getAttribute(ID)));
				// The sequence comes from the item's position in document order, not from an
				// attribute, so three items get 0, 1 and 2.
				mti.setSequenceNumber(new Long(i));
			}
			catch(NumberFormatException e) {
				throw new ICCException("NumberFormatException");
			}
			mt.addModelTabItem(mti);
		}

		return;
	}

	private void deleteTabItems(IBizModelTab mt)
		throws ICCException
	{
		int len = mt.getModelTabItemsCount();
		IBizModelTabItem mti = null;
		// Indexes run from count-1 down to 0, so if a removal shortens the tab's list, the indexes
		// still to be visited stay valid.
		for (int i=len-1; i>=0; i--) {
			mti = mt.getModelTabItem(i);
			mti.remove();
		}

		return;
	}

	private Long getModelId()
		throws ICCException
	{
		// A missing or non-numeric entityId makes new Long throw, which is rethrown as
		// ICCException.
		String entityId = request.getParameter("entityId");
		Long nEntityId = null;
		try {
			nEntityId = new Long(entityId);
		}
		catch(NumberFormatException e) {
			throw new ICCException("NumberFormatException");
		}

		return nEntityId;
	}

	private boolean isSpecifiedAction(String action)
		throws ICCException
	{
		String requestedAction = request.getParameter("actn");
		// A missing "actn" parameter yields null, which never equals the action, so the result is
		// false.
		return action.equals(requestedAction);
	}
}
