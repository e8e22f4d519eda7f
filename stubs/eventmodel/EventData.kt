// Stand-in for the event an unidentified event processor is given.
package eventmodel

class EventData
