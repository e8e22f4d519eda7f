// Stand-in for the transport runtime's EventStore (renamed).
package eventstore

interface EventStore
