package unnamed;

import java.io.DataInputStream;

/**
 * Loads, Creates and manages the current effects in the scene
 *
 */
public final class EffectManager {
	private MapScene scene;
	public ParticleEmitter[] effects=null;
	private String mapData;
	public int effectCount;	
	
	
	public EffectManager(MapScene scene) {
		this.scene = scene;
	}
	
	/** 
	 * Loads the entire contents of the effect config file
	 */
	public final boolean loadMap(final String mapName){
		// If the resource is missing, the stream is null and the failure shows up on the first
		// read, which is caught and reported as false.
		DataInputStream input = new DataInputStream(this.getClass().getResourceAsStream("/res/maps/"+mapName+".fx"));	
		StringBuffer tempstring= new StringBuffer();
		int temp;
		try{
			while((temp=input.read())!=-1){		
				//Map single-byte Cyrillic (CP1251) characters to Unicode
				if (temp>=192 && temp<=255)
					temp=temp+848;
				tempstring.append((char)temp);		
			}
			input.close();
			this.mapData= tempstring.toString();
			return true;
		} catch (Exception e) {}
		return false;		
	}
	
	/** 
	 * Parses through the config file to construct all effects in the scene
	 */
	public final void parseEffects() {	
		// The expected format is "N;" followed by N entries of "Name,amount;". Each entry is
		// reached by skipping 3 characters past the previous ';', so two separator characters must
		// follow every ';'.
		int pointer=0;		
		//Get number of classes
		int end=mapData.indexOf(";",pointer);		
		int classes  =Integer.parseInt(mapData.substring(pointer,end));		
		this.effects=new ParticleEmitter[classes];
		// The count equals the declared class number even if a name is unknown; that slot stays
		// null.
		this.effectCount=classes; 
		pointer=end;
		for (int i=0;i<classes;i++){
			pointer+=3;			
			//Get class name			
			end=mapData.indexOf(",",pointer);			
			String effectName=mapData.substring(pointer,end);						
			pointer=end+1;			
			//Get class amount			
			end=mapData.indexOf(";",pointer);			
			int amount=Integer.parseInt(mapData.substring(pointer,end));
			pointer=end;			
			// Parse for each known special effect
			if(effectName.equals("RainEffect"))
				this.effects[i]=new ParticleEmitter(amount,new RainParticles(scene.getRoot()),this.scene.getRoot().getMatrix());		
			if(effectName.equals("DropsEffect"))
				this.effects[i]= new ParticleEmitter(amount,new DropParticles(scene.getRoot()),this.scene.getRoot().getMatrix());
			if(effectName.equals("SnowEffect"))
				this.effects[i]= new ParticleEmitter(amount,new SnowParticles(scene.getRoot()),this.scene.getRoot().getMatrix());	
		}		
	}	
}
