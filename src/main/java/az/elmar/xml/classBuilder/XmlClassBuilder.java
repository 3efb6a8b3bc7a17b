/*
 * Builds trees of Buildable objects from XML configuration, guided by a scenario document whose
 * child with the same element name supplies class aliases and the list of properties to build.
 * Each object is created by reflection, given its XML through initFromXML, then receives its
 * listed properties, each built recursively with it as parent, through setProperty, and finally
 * initializeDone. The defaults set through the setters are used only by the one-argument build.
 */
package az.elmar.xml.classBuilder;

import az.elmar.xml.XML_Data;

import java.util.Map;

public class XmlClassBuilder {
 
	/**
	 * For each built object, initFromXML runs first, then setProperty for each listed property
	 * that has children, in list order, then initializeDone last.
	 */
	public static interface Buildable { 
		public void initFromXML(XML_Data conf, Map defaultProps, Buildable upper); 
		public void initializeDone();
		public void setProperty(String key, Buildable[] object, XML_Data[] confs); 
	} 

	private boolean defaultForce;
	private Buildable defaultParent;
	private Map defaultProps;
	private XML_Data builderSenario; 
 
	private XML_Data xmlCache;

	public XmlClassBuilder(XML_Data builderSenario) {
		this.builderSenario = builderSenario; 
	}

	public Buildable build(XML_Data conf) throws Exception {
		// Until the setters are called, force is false and the props and parent are null.
		return build(conf, defaultForce, defaultProps, defaultParent);
	}
	
	public Buildable build(XML_Data conf, boolean force, Buildable parent) throws Exception {
		return build(conf, force, defaultProps, parent);
	}
	
	public Buildable build(XML_Data conf, boolean force, Map defaultProps, Buildable parent) throws Exception {
		XML_Data senario = builderSenario.getChildByName(conf.getName());
		// An empty conf element, or one whose name has no non-empty scenario entry, stops the
		// build.
		if (conf.isEmpty() || senario.isEmpty()) throw new Exception("Building problem: conf.isEmpty()=" + conf.isEmpty() + "  senario.isEmpty()" + senario.isEmpty());
		String className = getClassName(senario, conf);
		Buildable res;
		try { 
			// The resolved class needs a public no-argument constructor; any failure here is
			// printed and rethrown whatever the force flag.
			res = (Buildable) Class.forName(className).newInstance(); 
			res.initFromXML(conf, defaultProps, parent);  
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}  
		
		String initializeProperties = senario.getAttributeByName("initializeProperties");
		if (initializeProperties != null && !initializeProperties.trim().equals("")) {
			// Names are not trimmed, so "a, b" looks for children named " b".
			String[] props = initializeProperties.split(",");
			XML_Data[] newconf; 
			for (String prop : props) {
				newconf = conf.getChildsAsArray(prop);
				if (newconf.length != 0) {
					try {
						Buildable[] propArr=new Buildable[newconf.length];
						for(int i=0; i<newconf.length; i++) {
							// Each child is fully built, including its initializeDone, before the
							// parent's setProperty receives the array.
							propArr[i]=build(newconf[i], force, defaultProps, res);  
						}
						res.setProperty(prop, propArr, newconf);
					} catch (Exception re) {
						// With force, a failing property is skipped whole: setProperty is not
						// called for it and the remaining properties still run.
						if (!force) throw re;
					}
				}
			}
		}
		res.initializeDone();
		return res;
	} 
 
	/**
	 * The name comes from className, then class, then the literal "null". Each alias whose name
	 * matches the current value replaces it, and aliases are scanned in order, so alias a to b
	 * followed by b to c turns a into c.
	 */
	private String getClassName(XML_Data senario, XML_Data conf) {
		String className = conf.getAttributeByName("className");   
		if (className == null) className = conf.getAttributeByName("class");   
		if (className == null) className = "null";  
		
		XML_Data[] childs = senario.getChildsAsArray("classAlias");
		for (XML_Data alias: childs) {
			String aliasName = alias.getAttributeByName("name");
			if (aliasName != null && aliasName.equals(className)) 
				className = alias.getAttributeByName("value"); 
		}
		return className;
	}

	public void setDefaultProps(Map defaultProps) {
		this.defaultProps = defaultProps;
	}

	public void setDefaultForce(boolean defaultForce) {
		this.defaultForce = defaultForce;
	}

	public void setDefaultParent(Buildable defaultParent) {
		this.defaultParent = defaultParent;
	}

	public XML_Data getXmlCache() {
		return xmlCache;
	}

	public void setXmlCache(XML_Data xmlCache) {
		this.xmlCache = xmlCache;
	}

}
