package com.taldetor.android.game.kidgame.loader;

import com.taldetor.android.game.kidgame.actor.AnimalAnimatedActor;
import com.taldetor.android.game.kidgame.util.AnimalXmlConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler over an animal's xml (gfx/xml/animalN.xml). Each keyframe element's attributes go
 * to the animal's addKeyframe.
 */
public class XmlParser extends DefaultHandler implements AnimalXmlConstants 
{
	private AnimalAnimatedActor mAnimal;
	
	public XmlParser(AnimalAnimatedActor pAnimal) 
	{
		mAnimal = pAnimal;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// Without namespace support the tag comes only as qName.
		String tag = localName == null || localName.length() == 0 ? qName : localName;
		if(TAG_KEYFRAME.equals(tag)){
			mAnimal.addKeyframe(attributes);
		}
	}
}
